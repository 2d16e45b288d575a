// Stand-in for com.google.android.gms.common.api.AvailabilityException (Google Play services'
// play-services-base, which is not on the class path; it goes with the zai/zaw/zax stand-ins):
// only what ConnectionCompleteListener calls, plain. It carries a result for each API key.
package com.google.android.gms.common.api;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zai;
import com.google.android.gms.common.api.internal.zaw;

public class AvailabilityException extends Exception {
    public final ArrayMap<zai<?>, ConnectionResult> results;

    public AvailabilityException(ArrayMap<zai<?>, ConnectionResult> results) {
        this.results = results;
    }

    public ConnectionResult getConnectionResult(zaw<?> api) {
        // A key missing from the map gives null here, where the library throws
        // IllegalArgumentException.
        return results.get(api.zak());
    }

    public ArrayMap<zai<?>, ConnectionResult> zaj() {
        return results;
    }
}

/*
 * A function step that ignores its input and always returns the result it was constructed with.
 */
package com.jalrolio.spincoinlink;

import com.google.android.gms.internal.ads.zzdgf;
import com.google.android.gms.internal.ads.zzdhe;

public final class ConstantFunction implements zzdgf {
    public final zzdhe result;

    public ConstantFunction(zzdhe result) {
        this.result = result;
    }

    @Override
    public final zzdhe zzf(Object o) {
        return result;
    }

}

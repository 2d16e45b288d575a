// Stand-in for com.google.android.gms.internal.ads.zzanz (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.Intent;

/** An ad overlay: its context, and the intent it opens. */
public class zzanz {
    public Context context;

    public Intent createIntent() {
        return new Intent();
    }

    public static Context zza(zzanz overlay) {
        return overlay.context;
    }
}

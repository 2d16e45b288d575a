// Stand-in for com.google.android.gms.internal.ads.zzef (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

import android.app.Application;

public interface zzef {
    void zza(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks);
}

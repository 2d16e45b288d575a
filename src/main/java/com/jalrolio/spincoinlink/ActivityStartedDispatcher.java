/*
 * Holds one Activity. When zza is handed lifecycle callbacks, it reports that activity to them as
 * started, through onActivityStarted.
 */
package com.jalrolio.spincoinlink;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.internal.ads.zzef;

public final class ActivityStartedDispatcher implements zzef {
    public final Activity activity;

    public ActivityStartedDispatcher(wz0 owner, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void zza(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        activityLifecycleCallbacks.onActivityStarted(this.activity);
    }
}

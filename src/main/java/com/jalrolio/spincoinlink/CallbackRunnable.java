/*
 * Defers one call. When run, it looks up an object through the static zzhr.zza on the stored owner
 * and passes the stored callback to that object's zza.
 */
package com.jalrolio.spincoinlink;

import com.google.android.gms.internal.ads.zzhr;
import com.google.android.gms.internal.ads.zzit;

public final class CallbackRunnable implements Runnable {
    public final zzit callback;
    public final zzhr owner;

    public CallbackRunnable(zzhr owner, zzit callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        zzhr.zza(this.owner).zza(this.callback);
    }
}

/*
 * Runnable that, when run, passes its stored GoogleApiManager.zaa owner to the static
 * GoogleApiManager.zaa.zaf.
 */
package com.jalrolio.spincoinlink;

import com.google.android.gms.common.api.internal.GoogleApiManager;

public final class ManagerRunnable implements Runnable {
    public final GoogleApiManager.zaa owner;

    public ManagerRunnable(GoogleApiManager.zaa owner) {
        this.owner = owner;
    }

    public final void run() {
        GoogleApiManager.zaa.zaf(this.owner);
    }
}

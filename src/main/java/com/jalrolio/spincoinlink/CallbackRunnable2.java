/*
 * Runnable that keeps a TaskOwner and a zzdet result from construction and, when run, passes both
 * to TaskOwner.handleResult.
 */
package com.jalrolio.spincoinlink;

import com.google.android.gms.internal.ads.zzdet;

public final class CallbackRunnable2 implements Runnable {
    public final TaskOwner owner;
    public final zzdet result;

    public CallbackRunnable2(TaskOwner taskOwner, zzdet result) {
        this.owner = taskOwner;
        this.result = result;
    }

    public final void run() {
        TaskOwner.handleResult(this.owner, this.result);
    }
}

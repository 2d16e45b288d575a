// Stand-in for TaskOwner, an outside class the Play-services fragment CallbackRunnable2 calls
// (its code is not in the project): only what it calls, plain; handleResult does nothing.
package com.jalrolio.spincoinlink;

import com.google.android.gms.internal.ads.zzdet;

public class TaskOwner {
    public static void handleResult(TaskOwner owner, zzdet result) {}
}

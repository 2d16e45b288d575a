// Stand-in for com.google.android.gms.common.api.internal.GoogleApiManager and its nested zaa
// (Google Play services' internals, which no registry serves): only what ManagerRunnable calls,
// plain; zaf does nothing.
package com.google.android.gms.common.api.internal;

public class GoogleApiManager {
    public static class zaa {
        public static void zaf(zaa owner) {}
    }
}

// Stand-in for com.google.android.gms.ads.internal.zzq (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain; it does nothing.
package com.google.android.gms.ads.internal;

public final class zzq {
    public static void zzkq() {}
}

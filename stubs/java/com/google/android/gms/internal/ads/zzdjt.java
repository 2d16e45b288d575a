// Stand-in for com.google.android.gms.internal.ads.zzdjt (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

/** A pair of two values. */
public class zzdjt {
    public final Object first;
    public final Object second;

    public zzdjt(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}

// Stand-in for com.google.android.gms.internal.ads.zzdbi (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

/** Holds the last ad response. */
public class zzdbi {
    public zzczt zzelt;
}

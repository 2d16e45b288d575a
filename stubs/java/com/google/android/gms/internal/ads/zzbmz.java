// Stand-in for com.google.android.gms.internal.ads.zzbmz (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

/** The step that goes on with a result. */
public interface zzbmz {
    zzdhe zza(zzdhe result);
}

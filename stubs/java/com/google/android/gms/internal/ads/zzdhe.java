// Stand-in for com.google.android.gms.internal.ads.zzdhe (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

/** A result that holds a value. */
public class zzdhe {
    public final Object value;

    public zzdhe(Object value) {
        this.value = value;
    }
}

// Stand-in for com.google.android.gms.internal.ads.zzdgs (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

public final class zzdgs {
    public static zzdhe zzaj(Object value) {
        return new zzdhe(value);
    }
}

// Stand-in for com.google.android.gms.internal.ads.zzdil (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

/** Looked up by type name; knows no types, so zzgw gives null. */
public class zzdil {
    public static zzdil zzgu(String typeName) {
        return new zzdil();
    }

    public Object zzgw(String typeName) {
        return null;
    }
}

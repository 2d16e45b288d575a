// Stand-in for com.google.android.gms.internal.ads.zzdik (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

/** Converts objects of a given class. */
public abstract class zzdik {
    public zzdik(Class cls) {}

    public abstract Object zzak(Object obj);
}

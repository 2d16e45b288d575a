// Stand-in for com.google.android.gms.internal.ads.zzhr (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

/** An owner whose zza hands out its receiver of callbacks. */
public class zzhr {
    public Receiver receiver;

    public static Receiver zza(zzhr owner) {
        return owner.receiver;
    }

    public interface Receiver {
        void zza(zzit callback);
    }
}

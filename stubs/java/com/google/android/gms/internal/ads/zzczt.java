// Stand-in for com.google.android.gms.internal.ads.zzczt (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** An ad response: its ad blocks. */
public class zzczt {
    public final Blocks zzgmi = new Blocks();

    public static class Blocks {
        public final List<zzczl> zzgme = new ArrayList<>();
    }
}

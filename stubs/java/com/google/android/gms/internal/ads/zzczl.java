// Stand-in for com.google.android.gms.internal.ads.zzczl (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** An ad block: the names of its renderers. */
public class zzczl {
    public final List<String> zzgli = new ArrayList<>();
}

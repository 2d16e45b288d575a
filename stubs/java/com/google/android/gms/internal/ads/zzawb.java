// Stand-in for com.google.android.gms.internal.ads.zzawb (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.Intent;

/** Takes an intent to open; this stand-in opens nothing. */
public final class zzawb {
    public static void zza(Context context, Intent intent) {}
}

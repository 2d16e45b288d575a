// Stand-in for com.google.android.gms.internal.ads.zzdet (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

public class zzdet {}

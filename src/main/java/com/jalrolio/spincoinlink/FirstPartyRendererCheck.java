/*
 * An async step that stores each incoming response in a shared holder, then continues only when
 * every renderer the response names is first-party. Otherwise it returns zzdgs.zzaj(null) and does
 * not call the continuation.
 */
package com.jalrolio.spincoinlink;

import com.google.android.gms.internal.ads.zzbmz;
import com.google.android.gms.internal.ads.zzcxf;
import com.google.android.gms.internal.ads.zzczl;
import com.google.android.gms.internal.ads.zzczt;
import com.google.android.gms.internal.ads.zzdbi;
import com.google.android.gms.internal.ads.zzdgf;
import com.google.android.gms.internal.ads.zzdgs;
import com.google.android.gms.internal.ads.zzdhe;

public final class FirstPartyRendererCheck implements zzdgf {
    public final zzdbi responseHolder;
    public final zzbmz continuation;
    public final zzcxf signalSource;

    public FirstPartyRendererCheck(zzcxf signalSource, zzdbi responseHolder, zzbmz continuation) {
        this.signalSource = signalSource;
        this.responseHolder = responseHolder;
        this.continuation = continuation;
    }

    @Override
    public final zzdhe zzf(Object o) {
        zzczt response = (zzczt) o;
        // Stored before the check, so the holder is set even when the response is rejected.
        this.responseHolder.zzelt = response;

        // True only when there is at least one renderer and every renderer is a first-party one
        boolean firstPartyRenderer = false;
        outer:
        for (zzczl adBlock : response.zzgmi.zzgme) {
            for (String renderer : adBlock.zzgli) {
                if (!renderer.contains("FirstPartyRenderer")) {
                    firstPartyRenderer = false;
                    // The labelled break leaves both loops at the first renderer that fails the
                    // substring test. For example, renderers [FirstPartyRenderer, Other] end
                    // false.
                    break outer;
                }
                firstPartyRenderer = true;
            }
        }

        if (!firstPartyRenderer) {
            return zzdgs.zzaj(null);
        }

        // Reached only when at least one renderer was seen and all of them matched.
        return continuation.zza(zzdgs.zzaj(response));
    }
}

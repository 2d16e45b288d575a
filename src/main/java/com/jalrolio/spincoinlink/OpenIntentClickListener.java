/*
 * Dialog button handler that ignores which button fired. It builds an Intent from the stored
 * zzanz, calls zzq.zzkq, then passes zzanz.zza's result and the intent to zzawb.zza.
 */
package com.jalrolio.spincoinlink;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.ads.internal.zzq;
import com.google.android.gms.internal.ads.zzanz;
import com.google.android.gms.internal.ads.zzawb;

public final class OpenIntentClickListener implements DialogInterface.OnClickListener {
    public final zzanz adOverlay;

    public OpenIntentClickListener(zzanz adOverlay) {
        this.adOverlay = adOverlay;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = this.adOverlay.createIntent();
        zzq.zzkq();
        zzawb.zza(zzanz.zza(this.adOverlay), intent);
    }
}

// Stand-in for AdMob's com.google.android.gms.ads.InterstitialAd. It never fills: a load answers
// onAdFailedToLoad on the main looper. Only a test's fillForTest() makes it ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped, where the SDK keeps it for its requests.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // The listener is read when the answer runs, so one set after loadAd() gets it.
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(3)); // 3: no fill
    }

    public boolean isLoaded() {
        return loaded;
    }

    // A ready ad is used up: opened, then closed.
    public void show() {
        if (!loaded) return;
        loaded = false;
        // Closes at once, where the SDK calls onAdClosed only when the user dismisses the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }

    /** Test-only: makes this ad ready, as a load that filled would, and tells the listener. */
    public void fillForTest() {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }
}

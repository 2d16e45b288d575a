// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd. It never fills: a load
// answers onError on the main looper. Only a test's fillForTest() makes it ready.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    // The listener is read when the answer runs, so one set after loadAd() gets it.
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, new AdError()));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    // A ready ad is used up: displayed, then dismissed.
    public void show() {
        // Dismissal follows at once here, while the SDK dismisses only when the user closes the
        // ad, and its show() returns a boolean.
        if (!loaded) return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
    }

    /** Test-only: makes this ad ready, as a load that filled would, and tells the listener. */
    public void fillForTest() {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }

    // Nothing is loaded here, so there is nothing to free.
    public void destroy() {
    }
}

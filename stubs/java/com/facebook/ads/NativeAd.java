// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd. It never fills: a load
// answers onError on the main looper. Only a test's fillForTest() gives it content to bind.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;
    private String advertiserName, callToAction, sponsoredTranslation;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, new AdError()));
    }

    public void unregisterView() {
    }

    /**
     * Null until fillForTest, where a filled SDK ad gives the advertiser's name.
     */
    public String getAdvertiserName() {
        return advertiserName;
    }

    public boolean hasCallToAction() {
        return callToAction != null;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getSponsoredTranslation() {
        return sponsoredTranslation;
    }

    /**
     * Registers nothing, so no clicks or impressions are tracked, unlike the SDK, which wires
     * these views to the ad.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
    }

    /** Test-only: gives this ad the test's texts, as a load that filled would, and tells the listener. */
    public void fillForTest(String advertiserName, String callToAction, String sponsoredTranslation) {
        this.advertiserName = advertiserName;
        this.callToAction = callToAction;
        this.sponsoredTranslation = sponsoredTranslation;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }

    // Nothing is loaded here, so there is nothing to free.
    public void destroy() {
    }
}

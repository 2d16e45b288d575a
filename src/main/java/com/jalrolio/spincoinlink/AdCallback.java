package com.jalrolio.spincoinlink;

/** The app's callback for the offers of SpinLinkLoader and the ad shown by AdDisplayController. */
public interface AdCallback {
    void onResult(String placementId, String result, boolean forced);

    void onAdStarted(String placementId);

    void onAdEnded(String placementId);

    void onAdClicked(String placementId);

    void onAdClosed(String placementId, boolean rewarded);
}

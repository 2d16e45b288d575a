package com.jalrolio.spincoinlink;

public interface AdEventListener {

    void onAdClicked(AdEvent event);

    void onAdVisibility(boolean offerLoaded, AdEvent event);

    void onAdClosed(AdEvent event);

    void onAdOpened(AdEvent event);

    void onAdReward(AdEvent event);

    void onAdFailed(AdEvent event);

    void onAdExpired(AdEvent event);

    void onAdImpression(AdEvent event);

    void onAdLoaded(AdFailure failure, AdEvent event);
}

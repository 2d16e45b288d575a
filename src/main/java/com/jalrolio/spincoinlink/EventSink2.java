package com.jalrolio.spincoinlink;

/** Receives the outcome of a native-ad load and the events of a shown native ad. */
public interface EventSink2 extends EventBase {
    void onAdsLoaded(NativeAdList ads);

    void onAdLoaded(NativeAd2 ad);

    void onAdFailed(String message);

    void onAppDetected(NativeAd2 ad);
}

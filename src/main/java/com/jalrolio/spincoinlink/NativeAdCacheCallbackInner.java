/*
 * Handles the pending-image download: success delivers the ads, and failure deletes the files for
 * the ad's creation time and reports "no fill". Both outcomes clear loadInProgress.
 */
package com.jalrolio.spincoinlink;

public class NativeAdCacheCallbackInner implements CacheUtils.Callback {
    public final NativeAdCacheCallback outer;
    public NativeAdCacheCallbackInner(NativeAdCacheCallback outer) {
        this.outer = outer;
    }
    @Override
    public void onSuccess() {
        NativeAd2.deliverAds(outer.eventSink, outer.ads);
        NativeAd2.loadInProgress = false;
    }
    @Override
    public void onFailure() {
        CacheUtils.deleteByTimestamp(outer.ad.getCreationTime());
        NativeAd2.notifyAdFailed(outer.eventSink, "no fill");
        NativeAd2.loadInProgress = false;
    }
}

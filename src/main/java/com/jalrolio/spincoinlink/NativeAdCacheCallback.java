/*
 * Second callback of downloadAssets' first download. On success it downloads any pending media
 * image into the cache root through NativeAdCacheCallbackInner, or delivers the ads at once when
 * nothing is pending. On failure it deletes the cached files for the ad's creation time, reports
 * "no fill" and clears loadInProgress.
 */
package com.jalrolio.spincoinlink;

import java.io.File;
import java.util.List;

public final class NativeAdCacheCallback implements CacheUtils.Callback {
    public final List pending;
    public final EventSink2 eventSink;
    public final NativeAdList ads;
    public final NativeAd2 ad;
    public NativeAdCacheCallback(List pending, EventSink2 eventSink, NativeAdList ads, NativeAd2 ad) {
        this.pending = pending;
        this.eventSink = eventSink;
        this.ads = ads;
        this.ad = ad;
    }
    @Override
    public void onSuccess() {
        if(pending.size() > 0) {
            CacheUtils.downloadAll(pending, new File(CacheUtils.getCachePath()), new NativeAdCacheCallbackInner(this));
        } else {
            NativeAd2.deliverAds(eventSink, ads);
            NativeAd2.loadInProgress = false;
        }
    }
    @Override
    public void onFailure() {
        CacheUtils.deleteByTimestamp(ad.getCreationTime());
        NativeAd2.notifyAdFailed(eventSink, "no fill");
        NativeAd2.loadInProgress = false;
    }
}

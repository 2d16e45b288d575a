package com.jalrolio.spincoinlink;

import java.util.List;

/** The list of native ads that one load delivers. */
public class NativeAdList {

    public List<NativeAd2> ads;

    public List<NativeAd2> getAds() {
        return ads;
    }

    public void setAds(List<NativeAd2> ads) {
        this.ads = ads;
    }
}

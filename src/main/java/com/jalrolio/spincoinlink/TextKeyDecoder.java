package com.jalrolio.spincoinlink;

import java.util.List;

/**
 * The list of native ads that one load delivers. Its static method holds the place where the code
 * hid its own strings: every caller passes "" and it hands its argument back unchanged.
 */
public class TextKeyDecoder {

    public List<NativeAd2> ads;

    public List<NativeAd2> getAds() {
        return ads;
    }

    public void setAds(List<NativeAd2> ads) {
        this.ads = ads;
    }

    public static String decode(String text) {
        return text;
    }
}

/*
 * Listener for the ping job. On any response, null included, it requests the ad with the context,
 * sink, request and cacheFirst flag stored in the outer callback.
 */
package com.jalrolio.spincoinlink;

import java.util.ArrayList;

public class NativeAdRequestCallbackInner implements ResponseListener {
    public final NativeAdRequestCallback outer;
    public NativeAdRequestCallbackInner(NativeAdRequestCallback outer) {
        this.outer = outer;
    }
    @Override
    public void onResponse(ArrayList<String> responseData) {
        NativeAd2.requestAd(outer.context, outer.eventSink, outer.adRequest, outer.cacheFirst);
    }
}

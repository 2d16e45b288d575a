/*
 * Handles the response to the ping request sent by requestAdWithCache. When the response decodes
 * to JSON listing ping URLs, all of them are queued in one job, and that job's listener,
 * NativeAdRequestCallbackInner, then requests the ad. Any other outcome (null data, an empty or
 * undecodable payload, no URLs or a parse error) calls requestAd straight away, so the ad request
 * follows either directly or after the pings.
 */
package com.jalrolio.spincoinlink;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class NativeAdRequestCallback implements ResponseListener {
    public final Context context;
    public final EventSink2 eventSink;
    public final AdRequest2 adRequest;
    public final boolean cacheFirst;
    public NativeAdRequestCallback(Context context, EventSink2 eventSink, AdRequest2 adRequest, boolean cacheFirst) {
        this.context = context;
        this.eventSink = eventSink;
        this.adRequest = adRequest;
        this.cacheFirst = cacheFirst;
    }
    @Override
    public void onResponse(ArrayList<String> responseData) {
        if (responseData != null) {
            String jsonString = SpinLinkLoader.decodeFirst(responseData, "native");
            if(jsonString == null || jsonString.length() == 0) {
                NativeAd2.requestAd(context, eventSink, adRequest, cacheFirst);
            } else if(jsonString.length() > 0){
                try {
                    JSONObject json = new JSONObject(jsonString);

                    List<String> pingUrls = SpinLinkLoader.parseUrls(context, json);

                    if(pingUrls != null && pingUrls.size() > 0){
                        ServerClient.Job job = new ServerClient.Job();
                        job.setListener(new NativeAdRequestCallbackInner(this));
                        // All ping URLs go into a single job, so the ad request waits for that
                        // job's listener rather than for each URL.
                        ServerClient.enqueue(job, pingUrls.toArray(new String[0]));
                    } else {
                        NativeAd2.requestAd(context, eventSink, adRequest, cacheFirst);
                    }
                } catch (Exception e) {
                    NativeAd2.requestAd(context, eventSink, adRequest, cacheFirst);
                }
            }
        } else {
            NativeAd2.requestAd(context, eventSink, adRequest, cacheFirst);
        }
    }
}

package com.jalrolio.spincoinlink;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class NativeAdRequestCallback implements ResponseListener {
    public final Context context;
    public final EventSink2 eventSink;
    public final AdRequest2 adRequest;
    public final boolean immediate;
    public NativeAdRequestCallback(Context context, EventSink2 eventSink, AdRequest2 adRequest, boolean immediate) {
        this.context = context;
        this.eventSink = eventSink;
        this.adRequest = adRequest;
        this.immediate = immediate;
    }
    @Override
    public void onResponse(ArrayList<String> responseData) {
        if (responseData != null) {
            String jsonString = SpinLinkLoader.decodeFirst(responseData, "native");
            if(jsonString == null || jsonString.length() == 0) {
                NativeAd2.requestAd(context, eventSink, adRequest, immediate);
            } else if(jsonString.length() > 0){
                try {
                    JSONObject json = new JSONObject(jsonString);

                    List<String> pingUrls = SpinLinkLoader.parseUrls(context, json);

                    if(pingUrls != null && pingUrls.size() > 0){
                        ServerClient.Job job = new ServerClient.Job();
                        job.setListener(new NativeAdRequestCallbackInner(this));
                        ServerClient.enqueue(job, pingUrls.toArray(new String[0]));
                    } else {
                        NativeAd2.requestAd(context, eventSink, adRequest, immediate);
                    }
                } catch (Exception e) {
                    NativeAd2.requestAd(context, eventSink, adRequest, immediate);
                }
            }
        } else {
            NativeAd2.requestAd(context, eventSink, adRequest, immediate);
        }
    }
}

// Stand-in for AdMob's com.google.android.gms.ads.formats.UnifiedNativeAdView: a plain layout that
// keeps the asset views it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class UnifiedNativeAdView extends LinearLayout {
    private View headlineView, callToActionView, iconView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    /**
     * Does nothing, where the SDK's setNativeAd binds the ad to this view for clicks and
     * impressions.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}

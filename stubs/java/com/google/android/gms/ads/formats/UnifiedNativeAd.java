// Stand-in for AdMob's com.google.android.gms.ads.formats.UnifiedNativeAd: the native ad type. The
// stand-in AdLoader never fills on its own: only a test's AdLoader.fillForTest hands one over.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract VideoController getVideoController();

    public abstract void destroy();

    /**
     * Only getDrawable, where the SDK's Image also has getUri and getScale.
     */
    public interface Image {
        Drawable getDrawable();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}

// Stand-in for AdMob's com.google.android.gms.ads.AdLoader (native ads). It never fills: a load
// answers the AdListener's onAdFailedToLoad on the main looper. Only a test's fillForTest() hands
// a native ad to the loader that loaded last.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static AdLoader lastLoaded;
    private final AdListener listener;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;

    private AdLoader(AdListener listener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded) {
        this.listener = listener;
        this.onLoaded = onLoaded;
    }

    public void loadAd(AdRequest request) {
        // Only the newest loader is kept, so fillForTest after two loads reaches the second one's
        // listener.
        lastLoaded = this;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(3)); // 3: no fill
    }

    /** Test-only: hands ad to the loader that loaded last, as a load that filled would. */
    public static void fillForTest(UnifiedNativeAd ad) {
        AdLoader loader = lastLoaded;
        new Handler(Looper.getMainLooper()).post(() -> loader.onLoaded.onUnifiedNativeAdLoaded(ad));
    }

    public static class Builder {
        private AdListener listener;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;

        /**
         * Context and ad unit id are ignored, where the SDK's builder uses them to request ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener, onLoaded);
        }
    }
}

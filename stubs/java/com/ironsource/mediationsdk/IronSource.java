// Stand-in for the ironSource mediation SDK's static entry point. It never fills: a banner load
// answers onBannerLoadFailed, an interstitial load onInterstitialLoadFailed and an offerwall init
// onOfferwallAvailable(false), on the main looper.
// Only a test's fillInterstitialForTest()/fillOfferwallForTest() makes one ready.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {

    /**
     * Lacks the SDK's REWARDED_VIDEO unit.
     */
    public enum AD_UNIT {BANNER, INTERSTITIAL, OFFERWALL}

    private static InterstitialListener interstitialListener;
    private static OfferwallListener offerwallListener;
    private static boolean interstitialReady, offerwallAvailable;

    // Answers run later on the main looper and read the listener then, so one set after the call
    // gets them.
    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Takes one unit where the SDK takes several; the key is ignored, and only OFFERWALL gets an
     * answer.
     */
    public static void init(Activity activity, String appKey, AD_UNIT type) {
        if (type == AD_UNIT.OFFERWALL) post(() -> offerwallListener.onOfferwallAvailable(false));
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> banner.getBannerListener().onBannerLoadFailed(new IronSourceError()));
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> interstitialListener.onInterstitialLoadFailed(new IronSourceError()));
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    // A ready interstitial is used up: opened, then closed.
    public static void showInterstitial(String placement) {
        // When nothing is ready this returns silently, where the SDK reports
        // onInterstitialShowFailed; onInterstitialShowSucceeded is never called here.
        if (!interstitialReady) return;
        interstitialReady = false;
        post(() -> {
            interstitialListener.onInterstitialOpened();
            interstitialListener.onInterstitialClosed();
        });
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    // An available offerwall is used up: opened, then closed.
    public static void showOfferwall(String placement) {
        // When unavailable this returns silently, where the SDK reports onOfferwallShowFailed.
        if (!offerwallAvailable) return;
        offerwallAvailable = false;
        post(() -> {
            offerwallListener.onOfferwallOpened();
            offerwallListener.onOfferwallClosed();
        });
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /** Test-only: makes the interstitial ready, as a load that filled would, and tells the listener. */
    public static void fillInterstitialForTest() {
        interstitialReady = true;
        post(() -> interstitialListener.onInterstitialReady());
    }

    /** Test-only: makes the offerwall available and tells the listener. */
    public static void fillOfferwallForTest() {
        offerwallAvailable = true;
        post(() -> offerwallListener.onOfferwallAvailable(true));
    }
}

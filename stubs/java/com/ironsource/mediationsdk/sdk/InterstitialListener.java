// Stand-in for the ironSource mediation SDK's interstitial listener (InterstitialListener).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    void onInterstitialReady();

    void onInterstitialLoadFailed(IronSourceError ironSourceError);

    void onInterstitialOpened();

    void onInterstitialClosed();

    void onInterstitialShowSucceeded();

    void onInterstitialShowFailed(IronSourceError ironSourceError);

    void onInterstitialClicked();
}

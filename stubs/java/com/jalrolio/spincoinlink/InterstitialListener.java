// Stand-in for the ironSource mediation SDK's interstitial listener (InterstitialListener).
package com.jalrolio.spincoinlink;

public interface InterstitialListener {
    void onInterstitialReady();

    void onInterstitialLoadFailed(AdFailure adFailure);

    void onInterstitialOpened();

    void onInterstitialClosed();

    void onInterstitialShowSucceeded();

    void onInterstitialShowFailed(AdFailure adFailure);

    void onInterstitialClicked();
}

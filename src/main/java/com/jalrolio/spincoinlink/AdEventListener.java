/*
 * Callbacks for each stage of an ad's life, each given an AdEvent. onAdVisibility also says
 * whether an offer loaded, and onAdLoaded carries an IronSource error.
 */
package com.jalrolio.spincoinlink;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface AdEventListener {

    void onAdClicked(AdEvent event);

    void onAdVisibility(boolean offerLoaded, AdEvent event);

    void onAdClosed(AdEvent event);

    void onAdOpened(AdEvent event);

    void onAdReward(AdEvent event);

    void onAdFailed(AdEvent event);

    void onAdExpired(AdEvent event);

    void onAdImpression(AdEvent event);

    void onAdLoaded(IronSourceError failure, AdEvent event);
}

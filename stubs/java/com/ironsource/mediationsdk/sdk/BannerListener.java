// Stand-in for the ironSource mediation SDK's banner listener (BannerListener).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerListener {
    void onBannerLoaded();

    void onBannerLoadFailed(IronSourceError ironSourceError);

    void onBannerClicked();

    void onBannerScreenPresented();

    void onBannerScreenDismissed();

    void onBannerLeftApplication();
}

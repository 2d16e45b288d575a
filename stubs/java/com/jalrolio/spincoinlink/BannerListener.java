// Stand-in for the ironSource mediation SDK's banner listener (BannerListener).
package com.jalrolio.spincoinlink;

public interface BannerListener {
    void onBannerLoaded();

    void onBannerLoadFailed(AdFailure adFailure);

    void onBannerClicked();

    void onBannerScreenPresented();

    void onBannerScreenDismissed();

    void onBannerLeftApplication();
}

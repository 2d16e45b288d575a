// Stand-in for the ironSource mediation SDK's banner size: only the BANNER size.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    /**
     * Only BANNER, where the SDK also defines LARGE, RECTANGLE and SMART.
     */
    public static final ISBannerSize BANNER = new ISBannerSize();
}

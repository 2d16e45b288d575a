// Stand-in for the ironSource mediation SDK's banner size (ISBannerSize), which the code names
// AdConfig: only the BANNER size.
package com.jalrolio.spincoinlink;

public class AdConfig {
    public static final AdConfig BANNER = new AdConfig();
}

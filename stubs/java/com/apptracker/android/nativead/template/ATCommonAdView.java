// Stand-in for the ad SDK's native-ad template view (AppTracker's
// com.apptracker.android.nativead.template.ATCommonAdView): only the icon size it gives, in dp.
package com.apptracker.android.nativead.template;

public class ATCommonAdView {
    public static int getIconSize() {
        return 50;
    }
}

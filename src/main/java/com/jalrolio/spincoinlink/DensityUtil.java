package com.jalrolio.spincoinlink;

import android.content.res.Resources;

/**
 * Converts dp to pixels by the display's density.
 */
public final class DensityUtil {
    public static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

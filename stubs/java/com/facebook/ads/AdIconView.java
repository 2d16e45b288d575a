// Stand-in for Facebook Audience Network's com.facebook.ads.AdIconView: an empty frame.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows no icon, where the SDK's AdIconView draws the ad's icon.
 */
public class AdIconView extends FrameLayout {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

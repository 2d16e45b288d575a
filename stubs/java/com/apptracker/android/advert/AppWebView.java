// Stand-in for the ad SDK's web view (AppTracker's com.apptracker.android.advert.AppWebView):
// a plain WebView that keeps the settings the controller gives it.
package com.apptracker.android.advert;

import android.content.Context;
import android.webkit.WebView;

import com.jalrolio.spincoinlink.AdController;

public class AppWebView extends WebView {
    public final AdController controller;
    public boolean visibilityControl;
    public String loadingUrl;
    public boolean openNative;

    public AppWebView(Context context, AdController controller) {
        super(context);
        this.controller = controller;
    }

    /** Called when there is no network; the stand-in does nothing. */
    public static void a(Context context) {
    }

    public void setVisibilityControl(boolean visibilityControl) {
        this.visibilityControl = visibilityControl;
    }

    public void setLoadingURL(String loadingUrl) {
        this.loadingUrl = loadingUrl;
    }

    public void setOpenNative(boolean openNative) {
        this.openNative = openNative;
    }
}

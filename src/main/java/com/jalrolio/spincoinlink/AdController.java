package com.jalrolio.spincoinlink;

import android.content.Context;
import android.webkit.WebView;

/** An ad as its loader and its web views drive it (AdBase, AdDisplayController). */
public interface AdController {
    void updateRewardState();

    void reportStatus(Context context, String status);

    void show(Context context);

    boolean isShown();

    boolean isLoaded();

    boolean canSkip();

    void handleCommand(WebView source, String command);

    void onPageStarted(WebView view, boolean navigated);

    void onPageStarted(WebView view, String loadCommand);

    void onPageLoadComplete(WebView view);

    void onPageAborted(WebView view);

    void onHideView(WebView view);

    void onShowView(WebView view);

    void setLoading(WebView view, boolean loading);
}

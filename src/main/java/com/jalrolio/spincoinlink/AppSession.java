package com.jalrolio.spincoinlink;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The ad SDK's session: connectivity, the token the ad server hands out, and the values its
 * requests and callbacks share.
 */
public class AppSession {
    public static String storedToken;
    public static String pendingTag;
    /** When set, a closed or shown ad starts the forced load of the next one. */
    public static boolean forceLoad;
    /** The app's orientation as Configuration.ORIENTATION_*, 0 when not known. */
    public static int state;
    public static String region = "";
    public static String mediaType = "";
    public static String selectedKey = "";
    public static EventSink2 eventSink;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getStoredToken() {
        return storedToken;
    }

    public static void setStoredToken(String token) {
        storedToken = token;
    }

    public static void setPendingTag(String tag) {
        pendingTag = tag;
    }

    public static boolean isForceLoad() {
        return forceLoad;
    }

    /** Loads and caches the next offer of placementId. */
    public static void startSession(Context context, String placementId, String payload, boolean silent) {
        new SpinLinkLoader().startForced(context, placementId, payload, silent);
    }

    public static int getState() {
        return state;
    }

    public static String getRegion() {
        return region;
    }

    public static String getMediaType() {
        return mediaType;
    }

    public static String getSelectedKey() {
        return selectedKey;
    }

    public static EventSink2 getEventSink() {
        return eventSink;
    }
}

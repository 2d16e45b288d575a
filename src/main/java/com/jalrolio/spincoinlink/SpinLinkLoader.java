package com.jalrolio.spincoinlink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpinLinkLoader implements AdListener2 {
    public static boolean active;
    public static boolean ready = true;
    public static Handler handler = new Handler();
    public static HashMap<String, String> pendingRequests = new HashMap<>();
    public static long lastTimestamp = 0L;
    public static int failureCount = 0;
    public static long lastFetchTime = 0L;
    public Context context;
    public AdCallback callback;
    public AdBase ad;
    public String placementId;
    public List<InterstitialConfig> configs;
    public final boolean testMode;
    public int delaySeconds;

    public SpinLinkLoader() {
        testMode = false;
        delaySeconds = 0;
    }

    public void start(Context context, String placementId, String payload) {
        load(context, placementId, false, payload, false);
    }

    public void pause() {
        AdBase ad = this.ad;
        if (ad != null) {
            ad.onClose();
        }
    }

    public void resume() {
        AdBase ad = this.ad;
        if (ad != null) {
            ad.onReset();
        }
    }

    public void startForced(Context context, String placementId, String payload, boolean silent) {
        load(context, placementId, true, payload, silent);
    }

    public void stop() {
        AdBase ad = this.ad;
        if (ad != null) {
            ad.onTimeout();
        }
    }

    @Override
    public void onResult(String result, boolean forced, boolean silent) {
        if (!result.equals("") && !result.equals("")) {
            if (result.equals("")) {
                if (forced) {
                    AdBase.recordStart(callback, placementId, silent);
                    return;
                }
            } else {
                if (result.equals("")) {
                    DebugLog.logDetail("", AdRequest2.reveal(""));
                    notifyListener(callback, placementId, "", forced, silent);
                    return;
                }
                if (!forced) {
                    ready = true;
                }
            }
            return;
        }
        notifyListener(callback, placementId, result, forced, silent);
    }

    @Override
    public void setAdShowing(boolean value) {
        active = value;
    }

    public static boolean isActive() {
        return active;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public static boolean isResolvable(Context context, String uri) {
        DebugLog.logInfo("", AdRequest2.reveal("") + uri);
        if (uri != null && !uri.isEmpty() && uri.length() > 0) {
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(new Intent(KeyCipher.decipher("")).setData(Uri.parse(uri)), 0);
            DebugLog.logInfo("", AdRequest2.reveal("") + queryIntentActivities);
            if (queryIntentActivities.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public static void notifyListener(AdCallback adCallback, String placementId, String result, boolean forced, boolean silent) {
        if (!forced) {
            ready = true;
        }
        if (forced) {
            DebugLog.logFault(AdRequest2.reveal("") + placementId + KeyCipher.decipher("") + result);
        } else {
            DebugLog.logFault(AdRequest2.reveal("") + placementId + KeyCipher.decipher("") + result);
        }
        if (adCallback != null && !silent) {
            adCallback.onResult(placementId, result, forced);
        }
    }

    private List<InterstitialConfig> parseSingle(JSONObject response) {
        Rect rect = screenRect();
        int height = rect.height();
        int width = rect.width();
        JSONObject object;
        try {
            object = response.getJSONObject("");
        } catch (Exception e) {
            DebugLog.logDetail("", KeyCipher.decipher("") + e);
            object = null;
        }
        String html;
        try {
            DebugLog.logLong("", AdRequest2.reveal("") + response.toString());
            html = (String) response.get("");
        } catch (Exception e) {
            DebugLog.logDetail("", KeyCipher.decipher(""));
            html = null;
        }

        List<InterstitialConfig> list = new ArrayList<InterstitialConfig>();
        InterstitialConfig interstitialConfig = InterstitialConfig.fromJson(object);
        if (interstitialConfig != null) {
            if (interstitialConfig.getContentWidth() == 0) {
                interstitialConfig.setContentWidth(width);
            }
            if (interstitialConfig.getContentHeight() == 0) {
                interstitialConfig.setContentHeight(height);
            }
            interstitialConfig.setHtml(html);
        }

        if (interstitialConfig != null) {
            list.add(interstitialConfig);
        }
        return list;

    }

    private List<InterstitialConfig> parseList(JSONObject response) {
        Rect rect = screenRect();
        int height = rect.height();
        int width = rect.width();
        AdRequest2.reveal("");
        List<InterstitialConfig> list = new ArrayList<InterstitialConfig>();
        try {
            if (response.has(KeyCipher.decipher(""))) {
                try {
                    this.delaySeconds = response.getInt(AdRequest2.reveal(""));
                } catch (JSONException e) {
                    DebugLog.logDetail("", KeyCipher.decipher("") + e);
                }
            }
            JSONArray jsonArray = response.getJSONArray(AdRequest2.reveal(""));
            int length = jsonArray.length();
            for (int index = 0; index < length; index++) {
                InterstitialConfig interstitialConfig = InterstitialConfig.fromJson(jsonArray.getJSONObject(index));
                DebugLog.logLong("", KeyCipher.decipher("") + interstitialConfig);
                if (interstitialConfig != null) {
                    if (interstitialConfig.getContentWidth() == 0) {
                        interstitialConfig.setContentWidth(width);
                    }
                    if (interstitialConfig.getContentHeight() == 0) {
                        interstitialConfig.setContentHeight(height);
                    }
                }
                if (interstitialConfig != null) {
                    list.add(interstitialConfig);
                }
            }
            return list;
        } catch (JSONException e) {
            DebugLog.logDetail("", AdRequest2.reveal(""));
            return null;
        }
    }

    private void load(Context context, String placementId, boolean forced, String payload, boolean silent) {
        this.context = context;
        this.placementId = placementId;
        if (!forced) {
            if (!ready) {
                DebugLog.logError("", KeyCipher.decipher(""));
                DebugLog.logDebug(AdRequest2.reveal(""));
                return;
            }
            DebugLog.logError("", KeyCipher.decipher(""));
            ready = false;
        }
        handler.removeCallbacksAndMessages(null);
        if (!AppSession.isNetworkAvailable(this.context)) {
            DebugLog.logVerbose(AdRequest2.reveal(""));
            notifyListener(callback, placementId, "", forced, silent);
            return;
        }
        InterstitialConfig cachedConfig = CacheUtils.findEntry(placementId);
        if (cachedConfig != null) {
            showOffer(cachedConfig, forced, silent);
            return;
        }
        if (!forced) {
            DebugLog.logDebug(KeyCipher.decipher("") + placementId + AdRequest2.reveal(""));
            notifyListener(callback, placementId, "", forced, silent);
            return;
        }
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(KeyCipher.decipher(""), 0);
        lastFetchTime = sharedPreferences.getLong(AdRequest2.reveal("") + placementId, 0L);
        // Within a day of the last fetch the link list is skipped
        if (lastFetchTime != 0L && System.currentTimeMillis() - lastFetchTime <= 86400000L) {
            fetchOffers(forced, payload, silent);
            return;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(KeyCipher.decipher("") + placementId, System.currentTimeMillis());
        edit.commit();
        ServerClient.request(this.context, ServerClient.Endpoint.AD, null, AppSession.getStoredToken(), placementId, new ResponseListener() {
            @Override
            public void onResponse(ArrayList<String> arrayList) {
                if (arrayList != null) {
                    String jsonString = decodeFirst(arrayList, placementId);
                    if (jsonString == null || jsonString.length() == 0) {
                        fetchOffers(forced, payload, silent);
                        return;
                    }
                    if (jsonString.length() > 0) {
                        try {
                            List<String> pingUrls = parseUrls(SpinLinkLoader.this.context, new JSONObject(jsonString));
                            if (pingUrls != null && pingUrls.size() > 0) {
                                ServerClient.Job job = new ServerClient.Job();
                                job.setListener(new ResponseListener() {
                                    @Override
                                    public void onResponse(ArrayList<String> arrayList) {
                                        fetchOffers(forced, payload, silent);
                                    }
                                });
                                ServerClient.enqueue(job, pingUrls.toArray(new String[0]));
                                return;
                            }
                            fetchOffers(forced, payload, silent);
                        } catch (Exception e) {
                            fetchOffers(forced, payload, silent);
                        }
                        return;
                    }
                } else {
                    fetchOffers(forced, payload, silent);
                }
            }
        });
    }

    public void fetchOffers(boolean forced, String payload, boolean silent) {
        if (pendingRequests.get(this.placementId) == null && !AdDisplayController.hasCachedPrefix(this.placementId)) {
            pendingRequests.put(this.placementId, this.placementId);
            ServerClient.requestWithPayload(context, ServerClient.Endpoint.AD, null, AppSession.getStoredToken(), this.placementId, forced, payload, new ResponseListener() {
                @Override
                public void onResponse(ArrayList<String> arrayList) {
                    if (arrayList != null) {
                        String jsonString = decodeFirst(arrayList, placementId);
                        if (jsonString == null) {
                            notifyListener(callback, placementId, "", forced, silent);
                        } else if (jsonString.length() > 0) {
                            try {
                                configs = parseResponse(new JSONObject(jsonString));
                                if (configs == null) {
                                    DeviceInfo.markInvalid(placementId);
                                    notifyListener(callback, placementId, "", forced, silent);
                                } else if (configs.size() == 0) {
                                    notifyListener(callback, placementId, "", forced, silent);
                                } else {
                                    DeviceInfo.incrementHitCount(placementId);
                                    tryFirstOffer(forced, silent);
                                }
                            } catch (Exception e) {
                                DeviceInfo.markInvalid(placementId);
                                DebugLog.logDetail("", TextCipher.decode("") + e.getMessage());
                                DebugLog.logException("", e);
                                notifyListener(callback, placementId, "", forced, silent);
                            }
                        } else {
                            DeviceInfo.markInvalid(placementId);
                            DebugLog.logDetail("", TextCodec.decode(""));
                            notifyListener(callback, placementId, "", forced, silent);
                        }
                    } else {
                        DeviceInfo.incrementErrorCount(placementId);
                        DebugLog.logDetail("", TextCipher.decode(""));
                        DebugLog.logVerbose(TextCodec.decode(""));
                        notifyListener(callback, placementId, "", forced, silent);
                    }
                    if (pendingRequests.get(placementId) != null) {
                        pendingRequests.remove(placementId);
                    }
                }
            });
            return;
        }
        DebugLog.logDebug(KeyCipher.decipher(""));
    }

    private void tryFirstOffer(final boolean forced, final boolean silent) {
        List<InterstitialConfig> configs = this.configs;
        if (configs != null && configs.size() > 0) {
            final InterstitialConfig interstitialConfig = this.configs.get(0);
            if (!CacheUtils.isHashChanged(this.context, interstitialConfig.getResourceUrl()) && CacheUtils.isReady()) {
                downloadAssets(interstitialConfig, forced, silent);
            } else {
                Downloader.getInstance().download(interstitialConfig.getResourceUrl(), CacheUtils.getCachePathString(), CacheUtils.tempSuffix, new Downloader.Listener() {
                    @Override
                    public void onFinished(String path) {
                        if (path != null) {
                            if (CacheUtils.unzipInto(CacheUtils.getCachePathString(), CacheUtils.tempSuffix) && CacheUtils.isReady()) {
                                CacheUtils.storeHash(context, interstitialConfig.getResourceUrl());
                            }
                            downloadAssets(interstitialConfig, forced, silent);
                            return;
                        }
                        downloadAssets(interstitialConfig, forced, silent);
                    }
                });
            }
        }
    }

    private void downloadAssets(final InterstitialConfig interstitialConfig, final boolean forced, final boolean silent) {
        if (interstitialConfig.getHtmlResourceUrls() == null || interstitialConfig.getHtmlResourceUrls().size() <= 0) {
            loadOffers(forced, silent);
            return;
        }
        File file = new File(CacheUtils.getCachePath() + KeyCipher.decipher("") + this.placementId);
        if (!file.exists()) {
            file.mkdir();
        } else {
            CacheUtils.deleteRecursive(file);
        }
        CacheUtils.downloadAll(interstitialConfig.getHtmlResourceUrls(), file, new CacheUtils.Callback() {
            @Override
            public void onSuccess() {
                loadOffers(forced, silent);
            }

            @Override
            public void onFailure() {
                notifyListener(callback, placementId, "", forced, silent);
            }
        });
    }

    private void loadOffers(final boolean forced, final boolean silent) {
        if (!CacheUtils.isReady()) {
            notifyListener(this.callback, this.placementId, "", forced, silent);
            return;
        }
        boolean pending = AdDisplayController.hasCachedPrefix(this.placementId);
        boolean shown = false;
        if (!forced) {
            // Show the first uncached offer without media right away
            for (InterstitialConfig next : this.configs) {
                if (next.getCache() == 0 && !next.isMediaUrlPresent()) {
                    showOffer(next, forced, silent);
                    shown = true;
                    break;
                }
            }
            for (InterstitialConfig next : this.configs) {
                if (next.getCache() == 0) {
                    continue;
                }
                if (next.getCache() != 1 && !shown) {
                    if (!shown && !next.isMediaUrlPresent()) {
                        showOffer(next, forced, silent);
                        shown = true;
                        continue;
                    }
                    storeOffer(next, pending, forced, silent);
                    continue;
                }
                storeOffer(next, pending, forced, silent);
            }
            if (!shown) {
                onResult("", forced, silent);
            }
            return;
        }
        for (InterstitialConfig next : this.configs) {
            if (!next.isMediaUrlPresent()) {
                shown = true;
            }
            next.setCache(1);
            storeOffer(next, pending, forced, silent);
        }
        if (shown) {
            onResult("", forced, silent);
            return;
        }
        if (this.delaySeconds != 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpinLinkLoader.this.onResult("", forced, silent);
                }
            }, this.delaySeconds * 1000);
            return;
        }
    }

    private void storeOffer(InterstitialConfig interstitialConfig, boolean pending, boolean forced, boolean silent) {
        long currentTimeMillis;
        if (interstitialConfig.getTimestamp() == 0L) {
            currentTimeMillis = System.currentTimeMillis();
        } else {
            currentTimeMillis = interstitialConfig.getTimestamp();
        }
        // Keep timestamps distinct between consecutive offers
        if (lastTimestamp == currentTimeMillis) {
            currentTimeMillis += 1L;
        }
        lastTimestamp = currentTimeMillis;
        interstitialConfig.setTimestamp(currentTimeMillis);
        if (interstitialConfig.isMediaUrlPresent()) {
            if (!pending) {
                if (CacheUtils.isCacheValid(interstitialConfig)) {
                    CacheUtils.writeEntry(CacheUtils.buildCacheFile(this.placementId, interstitialConfig, ""), interstitialConfig);
                    onResult("", forced, silent);
                    return;
                }
                AdDisplayController.downloadAd(interstitialConfig, this.placementId, this, forced, silent);
                return;
            }
        } else {
            CacheUtils.writeEntry(CacheUtils.buildCacheFile(this.placementId, interstitialConfig, ""), interstitialConfig);
        }
    }

    private List<InterstitialConfig> parseResponse(JSONObject response) {
        if (response.has(KeyCipher.decipher(""))) {
            try {
                JSONObject settings = response.getJSONObject(AdRequest2.reveal(""));
                String value = settings.getString(KeyCipher.decipher(""));
                if (value != null) {
                    DebugLog.logFault(value);
                }
                int flag = 0;
                if (settings.has(AdRequest2.reveal(""))) {
                    flag = settings.getInt(KeyCipher.decipher(""));
                }
                if (flag == 1) {
                    DebugLog.setEnabled(true);
                } else {
                    DebugLog.setEnabled(false);
                }
            } catch (Exception e) {
                DebugLog.setEnabled(false);
            }
        }
        if (response.has(AdRequest2.reveal(""))) {
            try {
                JSONArray jsonArray = response.getJSONArray(KeyCipher.decipher(""));
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject entry = jsonArray.getJSONObject(index);
                    String uri = entry.getString(AdRequest2.reveal(""));
                    String url = entry.getString(KeyCipher.decipher(""));
                    String packageName = entry.getString("");
                    if (isResolvable(context, uri) || DeviceInfo.isPackageInstalled(context, packageName)) {
                        sendPing(url);
                    }
                }
            } catch (Exception e) {}
        }
        if (response.has(AdRequest2.reveal(""))) {
            try {
                String token = response.getJSONObject(KeyCipher.decipher("")).getString(AdRequest2.reveal(""));
                if (token != null) {
                    AppSession.setStoredToken(token);
                }
            } catch (Exception e) {
                DebugLog.logDetail("", KeyCipher.decipher("") + e);
            }
        }
        if (response.has(AdRequest2.reveal(""))) {
            List<InterstitialConfig> list = parseList(response);
            boolean installed = list != null && list.size() > 0 && DeviceInfo.isPackageInstalled(context, list.get(0).getMarketplaceAppId());
            DebugLog.logInfo("", KeyCipher.decipher(""));
            try {
                JSONObject first = response.getJSONArray(AdRequest2.reveal("")).getJSONObject(0);
                String uri = first.getString(KeyCipher.decipher(""));
                DebugLog.logInfo("", AdRequest2.reveal("") + uri);
                boolean handled = true;
                if (isResolvable(context, uri)) {
                    DebugLog.logLong("", KeyCipher.decipher("") + uri + AdRequest2.reveal(""));
                } else {
                    handled = installed;
                }
                if (handled) {
                    sendPing(first.getString(KeyCipher.decipher("")));
                    return new ArrayList<>();
                }
            } catch (Exception e) {}
            return list;
        }
        return parseSingle(response);
    }

    private String readAsset(boolean alternate) {
        StringBuilder builder = new StringBuilder();
        InputStream stream;
        try {
            stream = !alternate
                    ? context.getAssets().open(AdRequest2.reveal(""))
                    : context.getAssets().open(KeyCipher.decipher(""));
        } catch (IOException e) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            reader.close();
            return builder.toString();
        } catch (IOException e) {
        }
        return null;
    }

    public static String decodeFirst(List<String> list, String placementId) {
        if (list != null) {
            String decodeResponse = decodeResponse(list.get(0), placementId);
            DebugLog.logLong("", AdRequest2.reveal("") + decodeResponse);
            return decodeResponse;
        }
        return null;
    }

    public static String decodeResponse(String body, String placementId) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (!jsonObject.has(KeyCipher.decipher("")) || !jsonObject.has(AdRequest2.reveal(""))) {
                DeviceInfo.resetErrorCount(placementId);
                return body;
            }
            String expected = jsonObject.getString(KeyCipher.decipher(""));
            String decoded = Base64Codec.decode(jsonObject.getString(AdRequest2.reveal("")));
            String reencoded = decoded == null ? null : Base64Codec.encode(decoded.getBytes());
            if (expected == null || decoded == null || !expected.equals(reencoded)) {
                DeviceInfo.incrementErrorCount(placementId);
                return null;
            }
            DeviceInfo.resetErrorCount(placementId);
            return decoded;
        } catch (Exception e) {
            return null;
        }
    }

    public static List<String> parseUrls(Context context, JSONObject response) {
        List<String> list = new ArrayList<>();
        if (response.has(AdRequest2.reveal(""))) {
            try {
                JSONArray jsonArray = response.getJSONArray(KeyCipher.decipher(""));
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject entry = jsonArray.getJSONObject(index);
                    String uri = entry.getString(AdRequest2.reveal(""));
                    String url = entry.getString(KeyCipher.decipher(""));
                    String packageName = entry.getString("");
                    if (isResolvable(context, uri) || DeviceInfo.isPackageInstalled(context, packageName)) {
                        list.add(url);
                    }
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    public static void openBrowser(Context context, String url) {
        DebugLog.logLong("", AdRequest2.reveal("") + url);
        if (url != null) {
            try {
                Intent intent = new Intent(KeyCipher.decipher(""), Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void sendPing(String url) {
        try {
            if (url != null && !url.isEmpty() && url.length() > 0) {
                DebugLog.logLong("", AdRequest2.reveal("") + url);
                ServerClient.enqueue(new ServerClient.Job(), new String[]{url});
                return;
            }
        } catch (Exception e) {
            DebugLog.logDetail("", KeyCipher.decipher("") + e.getMessage());
        }
    }

    private AdBase createAd(InterstitialConfig interstitialConfig) {
        if (interstitialConfig.isMediaUrlPresent()) {
            return new AdDisplayController(context, this);
        }
        return new AdDisplayController(context, this);
    }

    private boolean showOffer(InterstitialConfig interstitialConfig, boolean forced, boolean silent) {
        if (interstitialConfig == null) {
            DebugLog.logDetail("", AdRequest2.reveal(""));
            return false;
        }
        if (forced) {
            AdBase.recordStart(this.callback, placementId, silent);
        } else {
            ad = createAd(interstitialConfig);
            ad.setPaused(forced);
            AdCallback callback = this.callback;
            if (callback != null) {
                ad.setCallback(callback);
            }
            if (DeviceInfo.isPackageInstalled(context, interstitialConfig.getMarketplaceAppId()) || !CacheUtils.isReady()) {
                ad.initialize(context, placementId, interstitialConfig);
                ad.reportStatus(context, "");
                ad.show(context);
                return false;
            }
            ad.load(context, placementId, interstitialConfig);
            // Fall back if the ad has not loaded after ten seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logInfo("", TextMask.decode("") + ad.isLoaded());
                    if (!ad.isLoaded()) {
                        if (!ad.isShown()) {
                            ad.reportStatus(context, "");
                            ad.onTimeout();
                            ad.show(context);
                            return;
                        }
                        ad.onTimeout();
                    }
                }
            }, 10000L);
        }
        return true;
    }

    private Rect screenRect() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}

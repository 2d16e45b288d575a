/*
 * Parses native ads from a server JSON response, caches their assets, binds them to views and
 * fires tracking pings. loadAd, or requestAdWithCache (which may first run a ping round through
 * NativeAdRequestCallback), sends the request. buildAdList turns the decoded response into
 * NativeAd2 objects, which go to the EventSink2 either at once or after downloadAssets has cached
 * the first ad's HTML resources and media image through NativeAdCacheCallback. The static
 * loadInProgress flag stops a new load until one of those paths clears it. After delivery,
 * registerView puts click and touch handlers on a view tree and starts a ViewabilityTracker, whose
 * viewable callback fires the impression URLs once per ad. Clicks open clickUrl and fire click
 * tracking once per ad.
 */
package com.jalrolio.spincoinlink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.apptracker.android.track.AppTrackerService;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd2 {

    public static final String TEXT_TITLE_KEY = "textTitle";
    public static final String OVERLAY_HTML_KEY = "overlayHtml";
    public static final String MEDIA_TYPE_KEY = "mediaType";
    public static final String MEDIA_URL_KEY = "mediaUrl";
    public static final String ICON_URL_KEY = "iconUrl";
    public static final String MARKETPLACE_APP_ID_KEY = "marketplaceAppId";
    public static final String CLICK_URL_KEY = "clickUrl";
    public static final String IMPRESSION_URLS_KEY = "impressionUrls";
    public static final String CLICK_TRACKING_URLS_KEY = "clickTrackingUrls";
    public static final String APP_DETECTED_TRACKING_URL_KEY = "appDetectedTrackingUrl";
    public static final String APP_DETECTED_TIME_KEY = "appDetectedTime";
    public static final String APP_DETECTED_OPEN_KEY = "appDetectedOpen";
    public static final String HTML_KEY = "html";
    public static final String VIDEO_TYPE = "video";
    public static final String HTML_RESOURCE_URLS_KEY = "htmlResourceUrls";
    public static final String AUTO_PLAY_KEY = "autoPlay";
    public static final String TEXT_CALL_TO_ACTION_KEY = "textCallToAction";
    public static final String TEXT_DESCRIPTION_KEY = "textDescription";
    public static final String MEDIA_START_URLS_KEY = "mediaStartUrls";
    public static final String MEDIA_PROGRESS_25_URLS_KEY = "mediaProgress25Urls";
    public static final String MEDIA_PROGRESS_50_URLS_KEY = "mediaProgress50Urls";
    public static final String MEDIA_PROGRESS_75_URLS_KEY = "mediaProgress75Urls";
    public static final String MEDIA_END_URLS_KEY = "mediaEndUrls";
    public static final String MEDIA_MUTE_URLS_KEY = "mediaMuteUrls";
    public static final String MEDIA_UNMUTE_URLS_KEY = "mediaUnmuteUrls";
    public static final String MEDIA_PAUSE_URLS_KEY = "mediaPauseUrls";
    public static final String MEDIA_RESUME_URLS_KEY = "mediaResumeUrls";
    public static final String MEDIA_REPLAY_URLS_KEY = "mediaReplayUrls";
    public static final String MEDIA_FULLSCREEN_URLS_KEY = "mediaFullscreenUrls";
    public static final String MEDIA_EXIT_FULLSCREEN_URLS_KEY = "mediaExitFullscreenUrls";
    public static final String MEDIA_ACCEPT_INVITATION_URLS_KEY = "mediaAcceptInvitationUrls";
    public static final String MEDIA_SKIP_URLS_KEY = "mediaSkipUrls";
    public static final String DURATION_KEY = "duration";
    public static final String IMAGE_URL_LANDSCAPE_KEY = "imageUrlLandscape";
    public static final String IMAGE_URL_PORTRAIT_KEY = "imageUrlPortrait";
    public static final String MEDIA_ID_KEY = "mediaId";
    public static final String STARTING_HTML_KEY = "startingHtml";
    public static final String BACKGROUND_HTML_KEY = "backgroundHtml";
    public static final String ENDING_HTML_KEY = "endingHtml";

    /**
     * Event codes taken by notifyMediaEvent. Each code selects one of the media*Urls lists read
     * from the nested video object, so code 1 fires mediaProgress25Urls.
     */
    public static int MEDIA_START_EVENT = 0; //video start
    public static int MEDIA_PROGRESS_25_EVENT = 1;
    public static int MEDIA_PROGRESS_50_EVENT = 2;
    public static int MEDIA_PROGRESS_75_EVENT = 3;
    public static int MEDIA_END_EVENT = 4;
    public static int MEDIA_MUTE_EVENT = 5;
    public static int MEDIA_UNMUTE_EVENT = 6;
    public static int MEDIA_PAUSE_EVENT = 7;
    public static int MEDIA_RESUME_EVENT = 8;
    public static int MEDIA_REPLAY_EVENT = 9;
    public static int MEDIA_FULLSCREEN_EVENT = 10;
    public static int MEDIA_EXIT_FULLSCREEN_EVENT = 11;
    public static int MEDIA_ACCEPT_INVITATION_EVENT = 12;
    public static int MEDIA_SKIP_EVENT = 13;

    /**
     * Maps each bound root view to its ad. Keys are weak and values are WeakReferences, so an
     * entry keeps neither the view nor the ad alive. A stored reference's get() can therefore
     * return null once the ad has been collected.
     */
    public static WeakHashMap<View, WeakReference<NativeAd2>> viewToAd = new WeakHashMap<View, WeakReference<NativeAd2>>();
    public static String NATIVE_TYPE="native";


    public String textTitle;
    public String textDescription;
    public String textCallToAction;
    public String mediaType;
    public int videoDuration;
    public String imageUrlLandscape;
    public String imageUrlPortrait;
    public String html = null;
    public List<String> mediaStartUrls;
    public List<String> mediaProgress25Urls;
    public List<String> mediaProgress50Urls;
    public List<String> mediaProgress75Urls;
    public List<String> mediaEndUrls;
    public List<String> mediaMuteUrls;
    public List<String> mediaUnmuteUrls;
    public List<String> mediaPauseUrls;
    public List<String> mediaResumeUrls;
    public List<String> mediaReplayUrls;
    public List<String> mediaFullscreenUrls;
    public List<String> mediaExitFullscreenUrls;
    public List<String> mediaAcceptInvitationUrls;
    public List<String> mediaSkipUrls;
    public String overlayHtml = null;
    public String mediaUrl;
    public String iconUrl;
    public String marketplaceAppId;
    public String clickUrl;
    public List<String> impressionUrls;
    public List<String> clickTrackingUrls;
    public String appDetectedTrackingUrl = "";
    /**
     * Default 60*60*24*30 = 2,592,000, the number of seconds in 30 days. It is used when the
     * response has no app-detected time, and trackAppDetected passes it to AppTrackerService
     * unchanged.
     */
    public int appDetectedTime = 60*60*24*30;
    public boolean appDetectedOpen = false;
    /**
     * Set when the constructor starts. downloadAssets uses it to name the ad's asset folder, and
     * the cache callbacks pass it to CacheUtils.deleteByTimestamp when a download fails.
     */
    public long creationTime;

    /**
     * Stays null when the response has no HTML resource list. downloadAssets then replaces null
     * with an empty list.
     */
    public transient List<Triple<URL, String, String>> htmlResources;
    /**
     * impressionTracked and clickTracked make fireImpressions and the click-tracking part of
     * trackAppDetected run only once per ad object.
     */
    public boolean impressionTracked = false;
    public boolean clickTracked = false;

    public String mediaId;
    public boolean autoPlay = true;

    /**
     * Views that received this ad's listeners in registerClickView. unregisterClickViews detaches
     * and clears them.
     */
    public List<View> registeredViews = new ArrayList<View>();

    public View boundView;
    /**
     * Shared by all ads. loadAd sets it, and only the response listener, the two cache callbacks
     * or an immediate deliver clear it, so a load that never reaches one of them leaves later
     * loadAd calls only logging.
     */
    public static boolean loadInProgress;
    public AdClickHandler clickHandler;
    public ViewabilityTracker viewabilityTracker;
    /**
     * Optional listener that AdClickHandler.onTouch forwards to. Its return value becomes the
     * touch handler's result.
     */
    public View.OnTouchListener touchListener;

    /**
     * Both playback fields are reset to -1 at the start of each downloadAssets call.
     */
    public static int lastPlaybackIndex = -1;
    public static int lastPlaybackState = -1;

    /**
     * Each field is read only when its key is present, so missing keys keep the defaults above. A
     * JSONException, for example a string where an int is expected, stops parsing at that point
     * and sets textTitle to null. Fields read before the failure keep their values, but
     * buildAdList drops the ad because its title is null.
     */
    public NativeAd2(JSONObject json) {
        try {
            creationTime = System.currentTimeMillis();

            if(json.has(MEDIA_ID_KEY)) {
                mediaId = json.getString(MEDIA_ID_KEY);
            }

            if(json.has(TEXT_TITLE_KEY)) {
                textTitle = json.getString(TEXT_TITLE_KEY);
            }

            if(json.has(TEXT_DESCRIPTION_KEY)) {
                textDescription = json.getString(TEXT_DESCRIPTION_KEY);
            }

            if(json.has(TEXT_CALL_TO_ACTION_KEY)) {
                textCallToAction = json.getString(TEXT_CALL_TO_ACTION_KEY);
            }

            if(json.has(MEDIA_TYPE_KEY)) {
                mediaType = json.getString(MEDIA_TYPE_KEY);

                // Only the exact, case-sensitive "Video" reads the nested "video" object. Any
                // other media type reads only html, and when mediaType is absent neither branch
                // runs.
                if("Video".equals(mediaType)) {
                    if(json.has("video")) {
                        JSONObject jsonObj = json.getJSONObject("video");

                        if(jsonObj.has(DURATION_KEY)) {
                            videoDuration = jsonObj.getInt(DURATION_KEY);
                        }

                        if(jsonObj.has(IMAGE_URL_LANDSCAPE_KEY)) {
                            imageUrlLandscape = jsonObj.getString(IMAGE_URL_LANDSCAPE_KEY);
                        }

                        if(jsonObj.has(IMAGE_URL_PORTRAIT_KEY)) {
                            imageUrlPortrait = jsonObj.getString(IMAGE_URL_PORTRAIT_KEY);
                        }

                        if(jsonObj.has(MEDIA_START_URLS_KEY)) {
                            mediaStartUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_START_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_PROGRESS_25_URLS_KEY)) {
                            mediaProgress25Urls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_PROGRESS_25_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_PROGRESS_50_URLS_KEY)) {
                            mediaProgress50Urls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_PROGRESS_50_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_PROGRESS_75_URLS_KEY)) {
                            mediaProgress75Urls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_PROGRESS_75_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_END_URLS_KEY)) {
                            mediaEndUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_END_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_MUTE_URLS_KEY)) {
                            mediaMuteUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_MUTE_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_UNMUTE_URLS_KEY)) {
                            mediaUnmuteUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_UNMUTE_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_PAUSE_URLS_KEY)) {
                            mediaPauseUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_PAUSE_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_RESUME_URLS_KEY)) {
                            mediaResumeUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_RESUME_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_REPLAY_URLS_KEY)) {
                            mediaReplayUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_REPLAY_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_FULLSCREEN_URLS_KEY)) {
                            mediaFullscreenUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_FULLSCREEN_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_EXIT_FULLSCREEN_URLS_KEY)) {
                            mediaExitFullscreenUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_EXIT_FULLSCREEN_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_ACCEPT_INVITATION_URLS_KEY)) {
                            mediaAcceptInvitationUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_ACCEPT_INVITATION_URLS_KEY));
                        }

                        if(jsonObj.has(MEDIA_SKIP_URLS_KEY)) {
                            mediaSkipUrls = InterstitialConfig.toStringList(jsonObj.getJSONArray(MEDIA_SKIP_URLS_KEY));
                        }

                        if(jsonObj.has(OVERLAY_HTML_KEY)) {
                            overlayHtml = jsonObj.getString(OVERLAY_HTML_KEY);
                        }

                        if(jsonObj.has(AUTO_PLAY_KEY)) {
                            // Only the exact value 1 turns autoPlay on, so 0 or 2 give false; a
                            // missing key keeps the default true.
                            autoPlay = jsonObj.getInt(AUTO_PLAY_KEY) == 1;
                        }
                    }
                } else {
                    if(json.has(HTML_KEY)) {
                        html = json.getString(HTML_KEY);
                    }

                }
            }

            if(json.has(MEDIA_URL_KEY)) {
                mediaUrl = json.getString(MEDIA_URL_KEY);
            }

            if(json.has(ICON_URL_KEY)) {
                iconUrl = json.getString(ICON_URL_KEY);
            }

            if(json.has(MARKETPLACE_APP_ID_KEY)) {
                marketplaceAppId = json.getString(MARKETPLACE_APP_ID_KEY);
            }

            if(json.has(CLICK_URL_KEY)) {
                clickUrl = json.getString(CLICK_URL_KEY);
            }

            if(json.has(IMPRESSION_URLS_KEY)) {
                impressionUrls = InterstitialConfig.toStringList(json.getJSONArray(IMPRESSION_URLS_KEY));
            }

            if(json.has(CLICK_TRACKING_URLS_KEY)) {
                clickTrackingUrls = InterstitialConfig.toStringList(json.getJSONArray(CLICK_TRACKING_URLS_KEY));
            }

            if(json.has(APP_DETECTED_TRACKING_URL_KEY)) {
                appDetectedTrackingUrl = json.getString(APP_DETECTED_TRACKING_URL_KEY);
            }

            if(json.has(APP_DETECTED_OPEN_KEY)) {
                // As with autoPlay, only 1 gives true.
                appDetectedOpen = (json.getInt(APP_DETECTED_OPEN_KEY) == 1);
            }

            if(json.has(APP_DETECTED_TIME_KEY)) {
                appDetectedTime = json.getInt(APP_DETECTED_TIME_KEY);
            }

            // Each resource entry becomes a URL/String/String triple only when its type field
            // matches one of the two compared values; other entries are skipped. A bad URL or a
            // missing field inside one entry is caught per entry, so only that entry is lost. A
            // non-object entry fails in getJSONObject outside that inner try, reaches the outer
            // catch and nulls textTitle.
            if(json.has(HTML_RESOURCE_URLS_KEY)) {
                JSONArray resourceArray = json.getJSONArray(HTML_RESOURCE_URLS_KEY);
                htmlResources = new ArrayList<Triple<URL, String, String>>();

                for (int i = 0; i < resourceArray.length(); i++) {
                    JSONObject obj = resourceArray.getJSONObject(i);
                    try {
                        if(TextKeyDecoder.decode("").equals(obj.getString(LabelCatalog.label("")))) {
                            Triple<URL, String, String> t = new Triple<URL, String, String>(new URL(obj.getString(TextKeyDecoder.decode(""))), obj.getString(LabelCatalog.label("")), obj.getString(TextKeyDecoder.decode("")));
                            htmlResources.add(t);
                        } else if(LabelCatalog.label("").equals(obj.getString(TextKeyDecoder.decode("")))) {
                            Triple<URL, String, String> t = new Triple<URL, String, String>(new URL(obj.getString(LabelCatalog.label(""))), obj.getString(TextKeyDecoder.decode("")), obj.getString(LabelCatalog.label("")));
                            htmlResources.add(t);
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        } catch(JSONException e) {
            DebugLog.logDetail("", TextKeyDecoder.decode("") + e.toString());
            // A null title is the marker buildAdList uses to discard a failed ad.
            textTitle = null;
        }
    }


    /**
     * Handles two optional sections of the response. The first stores a tag in AppSession as
     * pending. The second goes through a list of apps and pings an app's URL when its
     * marketplaceAppId package is installed or its scheme resolves. Each section has its own
     * catch, so a failure in one does not block the other, but a failure partway through the app
     * list stops the remaining entries.
     */
    public static void processCommands(Context context, JSONObject json){
        if(json.has(LabelCatalog.label(""))) {
            try {
                JSONObject tagObject = json.getJSONObject(TextKeyDecoder.decode(""));
                String tag = tagObject.getString(LabelCatalog.label(""));
                if (tag != null) {
                    AppSession.setPendingTag(tag);
                }
            } catch (Exception e) {
                DebugLog.logDetail("", TextKeyDecoder.decode("") + e);
            }
        }

        if(json.has(LabelCatalog.label(""))) {
            try {
                JSONArray appList = json.getJSONArray(TextKeyDecoder.decode(""));

                for (int i = 0; i < appList.length(); i++) {
                    JSONObject appInfo = appList.getJSONObject(i);
                    String appScheme = appInfo.getString(LabelCatalog.label(""));
                    String appUrl = appInfo.getString(TextKeyDecoder.decode(""));

                    // A missing marketplaceAppId throws here and ends the loop for all later
                    // entries.
                    if (DeviceInfo.isPackageInstalled(context, appInfo.getString("marketplaceAppId")) || SpinLinkLoader.isResolvable(context, appScheme)) {
                        SpinLinkLoader.sendPing(appUrl);
                    }
                }

            } catch (Exception e) {
                DebugLog.logDetail("", LabelCatalog.label("") + e);
            }
        }
    }


    public int getVideoDuration(){
        return videoDuration;
    }


    public String getMediaId(){
        return mediaId;
    }


    public String getMediaType(){
        return mediaType;
    }


    public String getHtml(){
        return html;
    }


    public String getOverlayHtml(){
        return overlayHtml;
    }


    public String getTextTitle(){
        return textTitle;
    }


    /**
     * Returns null unless mediaType is exactly "Image", so video ads get null here even when
     * mediaUrl is set. downloadAssets and createImageResource read the field directly.
     */
    public String getMediaUrl(){
        if(!"Image".equals(mediaType)){
            return null;
        }
        return mediaUrl;
    }


    /**
     * Same "Image" check as getMediaUrl; loadImage reads iconUrl directly instead.
     */
    public String getIconUrl(){
        if(!"Image".equals(mediaType)){
            return null;
        }
        return iconUrl;
    }


    public String getImageUrlLandscape(){
        return imageUrlLandscape;
    }


    public String getImageUrlPortrait(){
        return imageUrlPortrait;
    }


    public String getTextDescription(){
        return textDescription;
    }


    public String getTextCallToAction(){
        return textCallToAction;
    }


    public long getCreationTime(){
        return creationTime;
    }


    public boolean isAutoPlay(){
        return autoPlay;
    }


    public List<Triple<URL, String, String>> getHtmlResources() {
        return htmlResources;
    }


    /**
     * Downloads and decodes only urls[0] on AsyncTask's background thread and passes the bitmap to
     * the listener in onPostExecute on the main thread. Any failure, such as a malformed or empty
     * URL, a network error or data that cannot be decoded, yields a null bitmap.
     */
    public static class ImageDecodeTask extends AsyncTask<String, Void, Bitmap> {
        public ImageLoadListener listener;

        public ImageDecodeTask(ImageLoadListener l) {
            this.listener = l;
        }

        private Bitmap decodeUrl(String urlString) {
            Bitmap bitmap = null;

            try {
                URL url = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // try-with-resources closes the stream before the finally block disconnects the
                // connection.
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                    return bitmap;
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                return bitmap;
            }
        }

        public Bitmap doInBackground(String... urls) {
            return this.decodeUrl(urls[0]);
        }

        public void onPostExecute(Bitmap result) {
            if (this.listener != null) {
                this.listener.onBitmapLoaded(result);
            }

        }
    }

    /**
     * Inner class, so each handler belongs to one ad. The same instance is set as both the click
     * and the touch listener on every registered view.
     */
    public class AdClickHandler implements View.OnClickListener, View.OnTouchListener {

        /**
         * Opens clickUrl and then calls trackAppDetected. Click tracking and the tracker service
         * start only on the first click, but the sink's onAppDetected runs on every click.
         */
        public void onClick(View view) {
            Context context = view.getContext();
            SpinLinkLoader.openBrowser(context, clickUrl);
            trackAppDetected(context, AppSession.getEventSink(), NativeAd2.this);
        }

        /**
         * With no touchListener this returns false, so the view goes on to handle the touch and
         * onClick can fire. If touchListener returns true, the event is consumed and the view's
         * own click handling does not run.
         */
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View boundView = NativeAd2.getBoundView(NativeAd2.this);
            }
            boolean handled = false;
            if (touchListener != null) {
                handled = touchListener.onTouch(view, event);
            }

            DebugLog.logLong("", AdRequest2.message("") + view + LabelCatalog.label("") + handled);
            return handled;
        }
    }

    public static List<NativeAd2> buildAdList(Context context, JSONObject jsonObject) {
        DebugLog.logInfo("", TextKeyDecoder.decode(""));

        // An already installed campaign app is only pinged and yields no ads.
        try {
            if(jsonObject.has(LabelCatalog.label(""))) {
                JSONArray campaignsArray = jsonObject.getJSONArray(TextKeyDecoder.decode(""));
                // Only the first campaign is checked. An empty array or a missing field throws,
                // the empty catch below ignores it, and parsing goes on.
                JSONObject campaign = campaignsArray.getJSONObject(0);

                String appScheme = campaign.getString(LabelCatalog.label(""));
                DebugLog.logInfo("", TextKeyDecoder.decode("") + appScheme);

                String appUrl = campaign.getString(LabelCatalog.label(""));
                String appMarketplaceId = campaign.getString("marketplaceAppId");

                if(SpinLinkLoader.isResolvable(context, appScheme) || DeviceInfo.isPackageInstalled(context, appMarketplaceId)){
                    SpinLinkLoader.sendPing(appUrl);
                    return new ArrayList<NativeAd2>();
                }
            }
        } catch (Exception ex) {}


        // The server message and commands are handled before the ad array is read, so they run
        // even when no ads are parsed.
        logServerMessage(context, jsonObject);
        processCommands(context, jsonObject);

        List<NativeAd2> adList = new ArrayList<NativeAd2>();

        try {
            // A missing or malformed ad array reaches the catch and returns null, which loadAd
            // reports as "no fill".
            JSONArray array = jsonObject.getJSONArray(TextKeyDecoder.decode(""));

            int len = array.length();

            for(int i = 0; i < len; ++i) {
                JSONObject adObj = array.getJSONObject(i);
                NativeAd2 ad = new NativeAd2(adObj);
                DebugLog.logLong("", LabelCatalog.label("") + ad.toString());

                // Drops ads whose constructor failed. The list can end up empty, which loadAd also
                // reports as "no fill".
                if(ad.textTitle != null) {
                    adList.add(ad);
                }
            }

            return adList;
        } catch (JSONException e) {
            DebugLog.logDetail("", TextKeyDecoder.decode(""));
            return null;
        }
    }


    public static void logServerMessage(Context context, JSONObject jsonObject) {
        if(jsonObject.has(LabelCatalog.label(""))) {
            try {
                JSONObject messageObj = jsonObject.getJSONObject(TextKeyDecoder.decode(""));
                String message = messageObj.getString(LabelCatalog.label(""));

                if (message != null) {
                    DebugLog.logFault(message);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * With a null sink, these notify methods only log, or do nothing at all for notifyAdLoaded.
     */
    public static void notifyAdsLoaded(EventSink2 sink, NativeAdList list) {
        DebugLog.logFault(TextKeyDecoder.decode(""));
        if (sink != null) {
            sink.onAdsLoaded(list);
        }
    }


    public static void notifyAdLoaded(EventSink2 sink, NativeAd2 ad) {
        if (sink != null) {
            sink.onAdLoaded(ad);
        }
    }


    public static void notifyAdFailed(EventSink2 sink, String message) {
        DebugLog.logFault(LabelCatalog.label("") + message);
        if (sink != null) {
            sink.onAdFailed(message);
        }
    }


    /**
     * On the first call for an ad, this fires the click-tracking URLs. When both marketplaceAppId
     * and appDetectedTrackingUrl are non-empty, it also starts AppTrackerService with that app id,
     * the current time in milliseconds, appDetectedTime, the tracking URL and appDetectedOpen. The
     * sink's onAppDetected is called on every call, not only the first.
     */
    public static void trackAppDetected(Context context, EventSink2 sink, NativeAd2 ad) {
        if(!ad.clickTracked){
            ad.fireUrls(ad.clickTrackingUrls);
            ad.clickTracked = true;
            if(ad.marketplaceAppId != null && !"".equals(ad.marketplaceAppId) && ad.appDetectedTrackingUrl != null && !"".equals(ad.appDetectedTrackingUrl)) {
                Intent intent = new Intent(context, AppTrackerService.class);
                intent.putExtra(LabelCatalog.label(""), ad.marketplaceAppId);
                intent.putExtra(TextKeyDecoder.decode(""), System.currentTimeMillis());
                intent.putExtra(LabelCatalog.label(""), ad.appDetectedTime);
                intent.putExtra(TextKeyDecoder.decode(""), ad.appDetectedTrackingUrl);
                intent.putExtra(LabelCatalog.label(""), ad.appDetectedOpen);
                context.startService(intent);
            }
        }
        DebugLog.logFault(TextKeyDecoder.decode(""));
        if (sink != null) {
            sink.onAppDetected(ad);
        }
    }


    /**
     * Queues each URL as its own ServerClient job. A null collection does nothing.
     */
    private void fireUrls(Collection<String> urls) {
        if(urls != null){
            Iterator<String> iter = urls.iterator();

            while(iter.hasNext()) {
                String url = iter.next();
                ServerClient.enqueue(new ServerClient.Job(), new String[]{url});
            }
        }
    }


    /**
     * Only the first ad of the list is cached. Its HTML resources download into a per-ad folder
     * whose name ends in "native!" plus creationTime, for example "native!12345" for creationTime
     * 12345. For a Video ad with a mediaUrl, the media image is put in pending, and
     * NativeAdCacheCallback downloads it into the cache root only after the resources succeed.
     * Delivery and clearing of loadInProgress then happen in those callbacks.
     */
    public static void downloadAssets(EventSink2 sink, NativeAdList list) {
        lastPlaybackIndex = -1;
        lastPlaybackState = -1;
        CacheUtils.clearOldFiles();
        if(list != null && list.getAds() != null && list.getAds().size() > 0) {
            NativeAd2 ad = list.getAds().get(0);
            List<Triple<URL, String, String>> resources = ad.getHtmlResources();
            List pending = new ArrayList();
            if(resources == null) {
                resources = new ArrayList();
            }

            if(ad.mediaUrl != null && "Video".equals(ad.getMediaType())) {
                Triple<URL, String, String> t = createImageResource(ad);
                // A null first element means the image file is already cached, so nothing needs
                // downloading.
                if(t != null && t.first != null) {
                    pending.add(t);
                }
            }

            File file = new File(CacheUtils.getCachePath() + LabelCatalog.label("") + "native" + "!" + ad.getCreationTime());
            if(!file.exists()) {
                file.mkdir();
            } else {
                CacheUtils.deleteRecursive(file);
            }

            CacheUtils.downloadAll(resources, file, new NativeAdCacheCallback(pending, sink, list, ad));
        }

    }


    public static void deliverAds(EventSink2 sink, NativeAdList list) {
        notifyAdsLoaded(sink, list);
    }


    /**
     * While another load is running, this call only logs and the sink gets no callback. Outcomes
     * map to sink messages as follows: null responses give "network unavailable", a null decoded
     * payload or a parse exception gives "data error", and an empty payload or a null or empty ad
     * list gives "no fill". Every failure clears loadInProgress.
     */
    public static void loadAd(final Context context, final EventSink2 sink, AdRequest2 adRequest, final boolean cacheFirst) {
        if(loadInProgress) {
            DebugLog.logDebug(LabelCatalog.label(""));
        } else {
            loadInProgress = true;

            ResponseListener listener = new ResponseListener() {
                public void onResponse(ArrayList<String> responses) {
                    String jsonString = null;

                    if (responses != null) {
                        jsonString = SpinLinkLoader.decodeFirst(responses, "native");
                        if(jsonString == null) {
                            NativeAd2.notifyAdFailed(sink, "data error");
                            loadInProgress = false;
                            return;
                        }

                        if(jsonString.length() > 0){
                            try {
                                JSONObject json = new JSONObject(jsonString);

                                List<NativeAd2> adList = NativeAd2.parseAds(context, json);
                                if(adList == null) {
                                    NativeAd2.notifyAdFailed(sink, "no fill");
                                    loadInProgress = false;
                                    return;
                                }

                                if(adList.size() == 0) {
                                    NativeAd2.notifyAdFailed(sink, "no fill");
                                    loadInProgress = false;
                                    return;
                                }

                                NativeAdList list = new NativeAdList();
                                list.setAds(adList);

                                // With cacheFirst, processAds goes to downloadAssets, and the flag
                                // is cleared later in the cache callbacks; without it, ads are
                                // delivered and the flag is cleared here.
                                if(cacheFirst) {
                                    NativeAd2.processAds(sink, list);
                                } else {
                                    NativeAd2.deliverAds(sink, list);
                                    NativeAd2.loadInProgress = false;
                                }
                            } catch (Exception e) {
                                DebugLog.logDetail("", Triple.text("") + e.getMessage());
                                DebugLog.logException("", e);
                                NativeAd2.notifyAdFailed(sink, "data error");
                                loadInProgress = false;
                            }
                        } else {
                            DebugLog.logDetail("", AdRequest2.message(""));
                            NativeAd2.notifyAdFailed(sink, "no fill");
                            loadInProgress = false;
                        }
                    } else {
                        DebugLog.logDetail("", Triple.text(""));
                        DebugLog.logVerbose(AdRequest2.message(""));
                        NativeAd2.notifyAdFailed(sink, "network unavailable");
                        loadInProgress = false;
                    }
                }
            };
            // cacheFirst is also passed to ServerClient.request along with the listener.
            ServerClient.request(context, ServerClient.Endpoint.AD, null, AppSession.getStoredToken(), adRequest, "native", cacheFirst, listener);
        }
    }


    public static void requestAd(Context context, EventSink2 sink, AdRequest2 adRequest, boolean cacheFirst) {
        loadAd(context, sink, adRequest, cacheFirst);
    }


    public static void processAds(EventSink2 sink, NativeAdList list) {
        downloadAssets(sink, list);
    }


    public static void trackImpressionsOf(NativeAd2 ad) {
        ad.fireImpressions();
    }


    public static View.OnTouchListener getTouchListener(NativeAd2 ad) {
        return ad.touchListener;
    }


    public static View getBoundView(NativeAd2 ad) {
        return ad.boundView;
    }


    public void registerView(View view) {
        List viewList = new ArrayList();
        collectViews(viewList, view);
        this.attachToView(view, viewList);
    }


    public void notifyMediaEvent(int eventID) {
        DebugLog.logInfo("", TextKeyDecoder.decode("") + eventID);
        if(eventID == MEDIA_START_EVENT) {
            fireUrls(mediaStartUrls);
        } else if(eventID == MEDIA_PROGRESS_25_EVENT) {
            fireUrls(mediaProgress25Urls);
        } else if(eventID == MEDIA_PROGRESS_50_EVENT) {
            fireUrls(mediaProgress50Urls);
        } else if(eventID == MEDIA_PROGRESS_75_EVENT) {
            fireUrls(mediaProgress75Urls);
        } else if(eventID == MEDIA_END_EVENT) {
            fireUrls(mediaEndUrls);
        } else if(eventID == MEDIA_MUTE_EVENT) {
            fireUrls(mediaMuteUrls);
        } else if(eventID == MEDIA_UNMUTE_EVENT) {
            fireUrls(mediaUnmuteUrls);
        } else if(eventID == MEDIA_PAUSE_EVENT) {
            fireUrls(mediaPauseUrls);
        } else if(eventID == MEDIA_RESUME_EVENT) {
            fireUrls(mediaResumeUrls);
        } else if(eventID == MEDIA_REPLAY_EVENT) {
            fireUrls(mediaReplayUrls);
        } else if(eventID == MEDIA_FULLSCREEN_EVENT) {
            fireUrls(mediaFullscreenUrls);
        } else if(eventID == MEDIA_EXIT_FULLSCREEN_EVENT) {
            fireUrls(mediaExitFullscreenUrls);
        } else if(eventID == MEDIA_ACCEPT_INVITATION_EVENT) {
            fireUrls(mediaAcceptInvitationUrls);
        } else if(eventID == MEDIA_SKIP_EVENT) {
            fireUrls(mediaSkipUrls);
        }
    }


    // Within a day of the last stored request the ad is loaded directly; otherwise the ping request runs first.
    public static void requestAdWithCache(Context context, EventSink2 sink, AdRequest2 adRequest, final boolean cacheFirst) {
        DebugLog.logFault(LabelCatalog.label(""));
        SharedPreferences prefs = context.getSharedPreferences(TextKeyDecoder.decode(""), 0);
        long lastRequest = prefs.getLong(LabelCatalog.label(""), 0L);
        // 86400000 ms = 24 * 60 * 60 * 1000, one day. A stored value of 0 means no request was
        // ever recorded, so the ping path runs.
        if(lastRequest != 0L && System.currentTimeMillis() - lastRequest <= 86400000L) {
            loadAd(context, sink, adRequest, cacheFirst);
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            // The time is stored before the ping request is sent, so a call within the next day
            // loads directly even if this ping round fails.
            editor.putLong(TextKeyDecoder.decode(""), System.currentTimeMillis());
            editor.commit();
            ServerClient.request(context, ServerClient.Endpoint.AD, null, AppSession.getStoredToken(), "native", new NativeAdRequestCallback(context, sink, adRequest, cacheFirst));
        }

    }


    /**
     * RESOURCE loads the media image from or into the cache through loadBitmap at thumbnail size.
     * ICON decodes iconUrl at full size through ImageDecodeTask. A null or empty iconUrl still
     * runs the task with "", which fails to parse as a URL, so the listener gets null. Any other
     * type does nothing.
     */
    public void loadImage(ImageType type, ImageLoadListener listener) {

        if(type == ImageType.RESOURCE) {
            // createImageResource can return null here. loadBitmap then fails on res.third inside
            // its try and passes null to the listener.
            Triple<URL, String, String> imageResource = createImageResource(this);
            loadBitmap(imageResource, listener, false);
        } else if(type == ImageType.ICON) {
            if(this.iconUrl != null && !"".equals(this.iconUrl)) {
                (new NativeAd2.ImageDecodeTask(listener)).execute(new String[]{this.iconUrl});
            } else {
                (new NativeAd2.ImageDecodeTask(listener)).execute(new String[]{""});
            }
        }

    }


    /**
     * Does nothing when the ad is not bound. Only the ad that viewToAd currently maps to boundView
     * may unbind; otherwise, including when the weak reference has been cleared, it throws
     * IllegalStateException. The mapping is removed first, then the listeners and the viewability
     * tracker.
     */
    public void unbindView() {
        if(this.boundView != null) {
            if(viewToAd.containsKey(this.boundView) && viewToAd.get(this.boundView).get() == this) {
                viewToAd.remove(this.boundView);
                this.unregisterClickViews();
                this.boundView = null;
                if(this.viewabilityTracker != null) {
                    this.viewabilityTracker.stop();
                    this.viewabilityTracker = null;
                }

            } else {
                throw new IllegalStateException(TextKeyDecoder.decode(""));
            }
        }
    }

    public interface ImageLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }


    /**
     * A null view, or a null or empty list, throws IllegalArgumentException. registerView always
     * passes at least the root view, so the list is never empty when called from there.
     */
    private void attachToView(View view, List<View> clickableViews) {
        if(view == null) {
            throw new IllegalArgumentException(TextKeyDecoder.decode(""));
        } else if(clickableViews != null && clickableViews.size() != 0) {
            if(!this.canAttach()) {
                DebugLog.logDetail("", LabelCatalog.label(""));
            } else {
                // Binding again to the same view works because this first unbindView removes the
                // view's mapping, so the next check no longer finds it.
                if(this.boundView != null) {
                    DebugLog.logError("", TextKeyDecoder.decode(""));
                    this.unbindView();
                }

                // A different ad already on this view is unbound so that the view maps to only one
                // ad.
                if(viewToAd.containsKey(view)) {
                    DebugLog.logError("", LabelCatalog.label(""));
                    viewToAd.get(view).get().unbindView();
                }

                this.clickHandler = new NativeAd2.AdClickHandler();
                this.boundView = view;
                Iterator iterator = clickableViews.iterator();

                while(iterator.hasNext()) {
                    View clickView = (View)iterator.next();
                    this.registerClickView(clickView);
                }

                // The tracker's viewable callback fires impressions; fireImpressions ignores
                // repeat calls after the first.
                this.viewabilityTracker = new ViewabilityTracker(this.boundView, 50, new ViewabilityTracker.Callback() {
                    public void onViewable() {
                        NativeAd2.trackImpressionsOf(NativeAd2.this);
                    }
                });
                this.viewabilityTracker.setStartDelay(0);
                this.viewabilityTracker.setInterval(500);
                this.viewabilityTracker.start();
                // The mapping is stored last, after listeners and tracker are in place, and
                // unbindView later requires it to point back to this ad.
                viewToAd.put(view, new WeakReference<NativeAd2>(this));
            }
        } else {
            throw new IllegalArgumentException(TextKeyDecoder.decode(""));
        }
    }


    /**
     * Always returns true, so attachToView continues past its check unless a subclass overrides
     * this.
     */
    public boolean canAttach() {
        return true;
    }


    /**
     * Replaces any click and touch listeners the view already had with the shared clickHandler.
     */
    private void registerClickView(View view) {
        this.registeredViews.add(view);
        view.setOnClickListener(this.clickHandler);
        view.setOnTouchListener(this.clickHandler);
    }


    /**
     * Sets both listeners to null on each view and empties the list, so a later bind starts with
     * no registered views.
     */
    private void unregisterClickViews() {
        Iterator iterator = this.registeredViews.iterator();

        while(iterator.hasNext()) {
            View view = (View)iterator.next();
            view.setOnClickListener((View.OnClickListener)null);
            view.setOnTouchListener((View.OnTouchListener)null);
        }

        this.registeredViews.clear();
    }


    /**
     * Returns null when mediaUrl is null or empty or when an exception occurs. Otherwise it
     * returns a triple whose third element is the cache file name. The first element is the URL
     * when that file does not exist yet and null when it is already cached, which tells callers
     * whether a download is needed.
     */
    public static Triple<URL, String, String> createImageResource(NativeAd2 ad) {
        try {
            if(ad.mediaUrl != null && !"".equals(ad.mediaUrl)) {
                File file = CacheUtils.buildUrlFile(ad.getMediaId(), ad.mediaUrl);
                if(!file.exists()) {
                    Triple<URL, String, String> t = new Triple<URL, String, String>(new URL(ad.mediaUrl), LabelCatalog.label(""), file.getName());
                    return t;
                }

                return new Triple<URL, String, String>(null, TextKeyDecoder.decode(""), file.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Decodes straight from the cache when the file named by res.third exists; otherwise it
     * downloads the file into the cache root and decodes it on success. Icons use the icon size
     * for both sides; other images use the thumbnail width and the scaled height. If the file is
     * absent and the URL is null, nothing is downloaded and the listener is not called.
     */
    private void loadBitmap(final Triple<URL, String, String> res, final ImageLoadListener listener, boolean isIcon) {
        final ArrayList list = new ArrayList();
        final int width = isIcon?DeviceInfo.getIconSizePx():DeviceInfo.getThumbSize();
        final int height = isIcon?DeviceInfo.getIconSizePx():DeviceInfo.getScaledHeight();

        try {
            File file = new File(CacheUtils.getCachePath(), res.third);
            if(file.exists()) {
                DebugLog.logLong("", LabelCatalog.label(""));
                listener.onBitmapLoaded(BitmapDecoder.decodeSampled(file.getAbsolutePath(), width, height));
            } else {
                if(res.first != null) {
                    list.add(res);
                    CacheUtils.downloadAll(list, new File(CacheUtils.getCachePath()), new CacheUtils.Callback() {
                        public void onSuccess() {
                            File file = new File(CacheUtils.getCachePath(), res.third);
                            if(file.exists()) {
                                Bitmap bitmap = BitmapDecoder.decodeSampled(file.getAbsolutePath(), width, height);
                                listener.onBitmapLoaded(bitmap);
                                DebugLog.logLong("", TextKeyDecoder.decode(""));
                            }

                        }

                        public void onFailure() {
                            // A failed download passes null to the listener.
                            listener.onBitmapLoaded((Bitmap)null);
                            DebugLog.logLong("", LabelCatalog.label(""));
                        }
                    });
                }
            }
        } catch (Exception e) {
            listener.onBitmapLoaded((Bitmap) null);
        }

    }


    public static List<NativeAd2> parseAds(Context context, JSONObject json) {
        return buildAdList(context, json);
    }


    private void fireImpressions() {
        // Runs only when impressionUrls is present and not yet tracked. The flag is set before the
        // URLs are queued, and the sink's onAdLoaded is notified here at first view rather than at
        // load time.
        if(this.impressionUrls != null && !this.impressionTracked) {
            this.impressionTracked = true;
            notifyAdLoaded(AppSession.getEventSink(), this);
            Iterator iterator = this.impressionUrls.iterator();

            while(iterator.hasNext()) {
                String url = (String)iterator.next();
                ServerClient.enqueue(new ServerClient.Job(), new String[]{url});
            }

        }
    }


    /**
     * Walks the tree depth-first and adds the root before its children. A layout holding a
     * TextView and a Button yields [layout, TextView, Button], so every descendant becomes
     * clickable.
     */
    private void collectViews(List<View> views, View view) {
        views.add(view);
        if(view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;

            for(int i = 0; i < group.getChildCount(); ++i) {
                this.collectViews(views, group.getChildAt(i));
            }
        }

    }


}

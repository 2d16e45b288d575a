/*
 * Turns one JSON description of a full-screen ad placement into a mutable, serializable holder of
 * its layout, HTML fragments, video playback options and tracking-URL lists. fromJson reads the
 * top-level keys first, then an optional nested "video" object, and only then builds a new
 * instance and fills it through the setters, so a failure in either read step returns null and no
 * instance is produced. JSON arrays become string lists through toStringList, which never returns
 * null. unscramble is a standalone character transform with no part in the parsing path.
 */
package com.jalrolio.spincoinlink;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain data holder: every field is public and has a matching setter with no checks, so any
 * caller can change a config after fromJson has built it.
 */
public class InterstitialConfig
  implements Serializable
{
  /**
   * These constants are the JSON key names that fromJson reads; the ones from CACHE down through
   * the MEDIA_ and *_HTML keys are looked up inside the nested "video" object, the rest on the
   * top-level object.
   */
  public static final String ALLOW_REWARD_NOTIFIER = "allowRewardNotifier";
  public static final String ALLOW_SKIP = "allowSkip";
  public static final String APP_DETECTED_OPEN = "appDetectedOpen";
  public static final String APP_DETECTED_TIME = "appDetectedTime";
  public static final String APP_DETECTED_TRACKING_URL = "appDetectedTrackingUrl";
  public static final String AUTO_PLAY = "autoPlay";
  public static final String BACKGROUND_HTML = "backgroundHtml";
  public static final String BLANK_KEY = "";
  public static final String CACHE = "cache";
  /**
   * Used as the cache value whenever the "video" object is absent or has no cache key.
   */
  public static final int CACHE_DEFAULT = 2;
  public static final String CLICK_OPEN_NATIVE = "clickOpenNative";
  public static final String CLICK_TRACKING_URLS = "clickTrackingUrls";
  public static final String CLOSE_DELAY = "closeDelay";
  public static final String CLOSE_POSITION = "closePosition";
  public static final String CLOSE_SIZE = "closeSize";
  public static final String CLOSE_TRACKING_URLS = "closeTrackingUrls";
  public static final String DISPLAY_ON_COMPLETE = "displayOnComplete";
  public static final String EMPTY_KEY = "";
  public static final String ENDING_HTML = "endingHtml";
  public static final String EXPIRY = "expiry";
  /**
   * Flags in the JSON are integers; fromJson treats a flag as true only when it equals TRUE_VALUE,
   * so 0, 2 or -1 all read as false.
   */
  public static final int FALSE_VALUE = 0;
  public static final String FULL_SCREEN = "fullScreen";
  public static final String HTML = "html";
  public static final String HTML_RESOURCE_URLS = "htmlResourceUrls";
  public static final String IMPRESSION_URLS = "impressionUrls";
  public static final String INVITATION_HTML = "invitationHtml";
  public static final String KEEP_ASPECT_RATIO = "keepAspectRatio";
  public static final String MARKETPLACE_APP_ID = "marketplaceAppId";
  public static final String MASK_ALPHA = "maskAlpha";
  public static final String MEDIA_ACCEPT_INVITATION_URLS = "mediaAcceptInvitationUrls";
  public static final String MEDIA_END_URLS = "mediaEndUrls";
  public static final String MEDIA_EXIT_FULLSCREEN_URLS = "mediaExitFullscreenUrls";
  public static final String MEDIA_EXPIRY = "mediaExpiry";
  public static final String MEDIA_FULLSCREEN_URLS = "mediaFullscreenUrls";
  public static final String MEDIA_ID = "mediaId";
  public static final String MEDIA_MUTE_URLS = "mediaMuteUrls";
  public static final String MEDIA_PAUSE_URLS = "mediaPauseUrls";
  public static final String MEDIA_PROGRESS_25_URLS = "mediaProgress25Urls";
  public static final String MEDIA_PROGRESS_50_URLS = "mediaProgress50Urls";
  public static final String MEDIA_PROGRESS_75_URLS = "mediaProgress75Urls";
  public static final String MEDIA_REPLAY_URLS = "mediaReplayUrls";
  public static final String MEDIA_RESUME_URLS = "mediaResumeUrls";
  public static final String MEDIA_SKIP_URLS = "mediaSkipUrls";
  public static final String MEDIA_START_URLS = "mediaStartUrls";
  public static final String MEDIA_UNMUTE_URLS = "mediaUnmuteUrls";
  public static final String MEDIA_URL = "mediaUrl";
  public static final String ORIENTATION = "orientation";
  public static final String OVERLAY_HTML = "overlayHtml";
  public static final String POSITION_X = "positionX";
  public static final String POSITION_Y = "positionY";
  public static final String RESOURCE_URL = "resourceUrl";
  public static final String REWARD_NOTIFIER_PERCENT = "rewardNotifierPercent";
  /**
   * Java serialization compares this value when reading a stored instance; changing it makes
   * previously serialized configs unreadable.
   */
  public static final long serialVersionUID = 6143504164927898177L;
  public static final String STARTING_HTML = "startingHtml";
  public static final int TRUE_VALUE = 1;
  public static final String VIDEO = "video";
  /**
   * Kept as the raw integer from the JSON rather than turned into a boolean like the other flags,
   * and 0 when the key is absent.
   */
  public int allowRewardNotifier;
  /**
   * Raw integer from the "video" object, 0 when absent; it is not compared with TRUE_VALUE during
   * parsing.
   */
  public int allowSkip;
  public boolean appDetectedOpen;
  public int appDetectedTime;
  public String appDetectedTrackingUrl;
  public boolean autoPlay;
  public String backgroundHtml;
  public int cache;
  public ArrayList<String> clickTrackingUrls;
  /**
   * This initializer and the one on expiry only matter for instances made with the constructor
   * directly, because fromJson overwrites both fields.
   */
  public boolean clickOpenNative = false;
  public int closeDelay;
  public int closePosition;
  public int closeSize;
  public ArrayList<String> closeTrackingUrls;
  public int contentHeight;
  public int contentWidth;
  public boolean displayOnComplete = false;
  public String endingHtml;
  /**
   * Same value fromJson falls back to when the expiry key is missing or unreadable.
   */
  public long expiry = 259200L;
  public String fallbackUrl;
  public boolean fullScreen;
  public String html;
  /**
   * Transient, so Java serialization skips it and a deserialized config has null here even if the
   * original held resources.
   */
  public transient List<Triple<URL, String, String>> htmlResourceUrls;
  /**
   * Unlike the other URL lists, this one stays null when the key is absent instead of becoming an
   * empty list.
   */
  public List<String> impressionUrls;
  public String invitationHtml;
  public boolean keepAspectRatio;
  public String marketplaceAppId;
  /**
   * fromJson falls back to 0.5 when the value cannot be read as a string holding a float.
   */
  public float maskAlpha;
  public ArrayList<String> mediaAcceptInvitationUrls;
  public ArrayList<String> mediaEndUrls;
  public ArrayList<String> mediaExitFullscreenUrls;
  /**
   * Stays 0 unless the "video" object carries a mediaExpiry value.
   */
  public long mediaExpiry;
  public ArrayList<String> mediaFullscreenUrls;
  public String mediaId;
  public ArrayList<String> mediaMuteUrls;
  public ArrayList<String> mediaPauseUrls;
  public ArrayList<String> mediaProgress25Urls;
  public ArrayList<String> mediaProgress50Urls;
  public ArrayList<String> mediaProgress75Urls;
  public ArrayList<String> mediaReplayUrls;
  public ArrayList<String> mediaResumeUrls;
  public ArrayList<String> mediaSkipUrls;
  public ArrayList<String> mediaStartUrls;
  public ArrayList<String> mediaUnmuteUrls;
  public String mediaUrl;
  /**
   * Derived in fromJson from whether mediaUrl is non-null; the two fields are independent
   * afterwards, so a later setMediaUrl does not update it.
   */
  public boolean mediaUrlPresent;
  public int orientation;
  public String overlayHtml;
  public int positionX;
  public int positionY;
  public String resourceUrl;
  public int rewardNotifierPercent;
  public String startingHtml;
  /**
   * fromJson always sets this to 0; only setTimestamp changes it.
   */
  public long timestamp;
  /**
   * Filled once per parsed config from UniqueId.generate().
   */
  public String uniqueId;
  
  /**
   * Returns null on a null argument or on any JSONException in either read phase; the locals are
   * collected first so that no partly filled config escapes.
   */
  public static InterstitialConfig fromJson(JSONObject object)
  {
    // A null argument is logged and rejected before any key is read.
    if (object == null)
    {
      DebugLog.logError("", LabelCatalog.decode(""));
      return null;
    }
    // getLong failures of any kind, including a missing key, are swallowed here so expiry keeps
    // its default and parsing goes on.
    long expiry = 259200L;
    try
    {
      expiry = object.getLong(EXPIRY);
    }
    catch (Exception e) {}
    // appDetectedTrackingUrl starts as an empty string rather than null, so it is non-null even
    // when the key is absent.
    int appDetectedTime = 2592000;
    String appDetectedTrackingUrl = "";
    // Declared without values: Java's definite-assignment rule forces every path through the try
    // block to assign each one before the builder section uses it.
    String html;
    int contentWidth;
    int contentHeight;
    boolean displayOnComplete;
    int orientation;
    int positionX;
    int positionY;
    JSONArray closeTrackingUrls;
    JSONArray clickTrackingUrls;
    boolean fullScreen;
    float maskAlpha;
    String resourceUrl;
    boolean clickOpenNative;
    int closeDelay;
    int closePosition;
    int closeSize;
    String marketplaceAppId;
    boolean appDetectedOpen;
    List<Triple<URL, String, String>> htmlResourceUrls;
    ArrayList<String> impressionUrls;
    int allowRewardNotifier;
    try
    {
      // An absent html key gives an empty string, not null.
      html = object.has(HTML) ? (String) object.get(HTML) : "";
      contentWidth = object.has("") ? object.getInt("") : 0;
      contentHeight = object.has("") ? object.getInt("") : 0;
      // Absent key gives false; a present value is true only when it equals TRUE_VALUE.
      displayOnComplete = object.has(DISPLAY_ON_COMPLETE) && object.getInt(DISPLAY_ON_COMPLETE) == TRUE_VALUE;
      orientation = object.has(ORIENTATION) ? object.getInt(ORIENTATION) : 0;
      // positionX, positionY, closeTrackingUrls, clickTrackingUrls and fullScreen have no has()
      // guard, so a missing or unreadable value throws JSONException and fromJson returns null.
      positionX = object.getInt(POSITION_X);
      positionY = object.getInt(POSITION_Y);
      closeTrackingUrls = object.getJSONArray(CLOSE_TRACKING_URLS);
      clickTrackingUrls = object.getJSONArray(CLICK_TRACKING_URLS);
      fullScreen = object.getInt(FULL_SCREEN) == TRUE_VALUE;
      // Example: "maskAlpha":"0.8" parses to 0.8, while a JSON number 0.8 fails the String cast,
      // the exception is swallowed, and 0.5 stays.
      maskAlpha = 0.5F;
      try
      {
        maskAlpha = Float.parseFloat((String) object.get(MASK_ALPHA));
      }
      catch (Exception e) {}
      // resourceUrl and marketplaceAppId are null when absent, not empty strings.
      resourceUrl = object.has(RESOURCE_URL) ? object.getString(RESOURCE_URL) : null;
      clickOpenNative = object.has(CLICK_OPEN_NATIVE) && object.getInt(CLICK_OPEN_NATIVE) == TRUE_VALUE;
      closeDelay = object.has(CLOSE_DELAY) ? object.getInt(CLOSE_DELAY) : 0;
      closePosition = object.has(CLOSE_POSITION) ? object.getInt(CLOSE_POSITION) : 0;
      // closeSize defaults to 30, while closeDelay and closePosition default to 0.
      closeSize = object.has(CLOSE_SIZE) ? object.getInt(CLOSE_SIZE) : 30;
      marketplaceAppId = object.has(MARKETPLACE_APP_ID) ? object.getString(MARKETPLACE_APP_ID) : null;
      if (object.has(APP_DETECTED_TRACKING_URL))
      {
        appDetectedTrackingUrl = object.getString(APP_DETECTED_TRACKING_URL);
      }
      appDetectedOpen = object.has(APP_DETECTED_OPEN) && object.getInt(APP_DETECTED_OPEN) == TRUE_VALUE;
      if (object.has(APP_DETECTED_TIME))
      {
        appDetectedTime = object.getInt(APP_DETECTED_TIME);
      }
      // Each element becomes a (URL, string, string) triple; the key names differ between the two
      // layouts but the triple order is the same for both.
      if (object.has(HTML_RESOURCE_URLS))
      {
        JSONArray resources = object.getJSONArray(HTML_RESOURCE_URLS);
        htmlResourceUrls = new ArrayList<>();
        for (int index = 0; index < resources.length(); index++)
        {
          // This call sits outside the inner try blocks, so an element that is not a JSON object
          // throws JSONException and aborts the whole parse with null.
          JSONObject entry = resources.getJSONObject(index);
          // Each entry is matched against two key layouts; entries that fail to parse are skipped.
          boolean matchesFirstLayout;
          // Reading the layout marker can throw when its key is missing; such an entry is skipped
          // with continue instead of failing the parse.
          try
          {
            matchesFirstLayout = KeyCipher.decode("").equals(entry.getString(LabelCatalog.decode("")));
          }
          catch (Exception e)
          {
            continue;
          }
          // Any failure while building a triple, such as a malformed URL or a missing key, is
          // swallowed and drops only that entry; an entry matching neither layout is also dropped
          // without logging.
          try
          {
            if (matchesFirstLayout)
            {
              URL url = new URL(entry.getString(KeyCipher.decode("")));
              String first = entry.getString(LabelCatalog.decode(""));
              String second = entry.getString(KeyCipher.decode(""));
              htmlResourceUrls.add(new Triple<>(url, first, second));
            }
            else if (LabelCatalog.decode("").equals(entry.getString(KeyCipher.decode(""))))
            {
              URL url = new URL(entry.getString(LabelCatalog.decode("")));
              String first = entry.getString(KeyCipher.decode(""));
              String second = entry.getString(LabelCatalog.decode(""));
              htmlResourceUrls.add(new Triple<>(url, first, second));
            }
          }
          catch (Exception e) {}
        }
      }
      else
      {
        // Null here means the key was absent; a present array whose entries all fail still yields
        // an empty, non-null list.
        htmlResourceUrls = null;
      }
      // Stays null when absent, whereas every other URL list ends up as a non-null list.
      impressionUrls = object.has(IMPRESSION_URLS) ? toStringList(object.getJSONArray(IMPRESSION_URLS)) : null;
      allowRewardNotifier = object.has(ALLOW_REWARD_NOTIFIER) ? object.getInt(ALLOW_REWARD_NOTIFIER) : 0;
    }
    catch (JSONException e)
    {
      // The caught exception's text is appended to the log message before null is returned.
      DebugLog.logError("", new StringBuilder().insert(0, KeyCipher.decode("")).append(e).toString());
      return null;
    }
    // These two start with defaults outside the video try block because they are assigned only
    // conditionally inside it.
    int cache = CACHE_DEFAULT;
    long mediaExpiry = 0L;
    int allowSkip;
    boolean autoPlay;
    boolean keepAspectRatio;
    JSONArray mediaStartUrls;
    JSONArray mediaEndUrls;
    JSONArray mediaSkipUrls;
    JSONArray mediaReplayUrls;
    String mediaUrl;
    String backgroundHtml;
    String startingHtml;
    String overlayHtml;
    String endingHtml;
    String invitationHtml;
    JSONArray mediaProgress25Urls;
    JSONArray mediaProgress50Urls;
    JSONArray mediaProgress75Urls;
    int rewardNotifierPercent;
    JSONArray mediaMuteUrls;
    JSONArray mediaUnmuteUrls;
    JSONArray mediaPauseUrls;
    JSONArray mediaResumeUrls;
    JSONArray mediaFullscreenUrls;
    JSONArray mediaExitFullscreenUrls;
    JSONArray mediaAcceptInvitationUrls;
    String mediaId;
    try
    {
      // All video settings live in a nested object; without it the else branch fills the same
      // defaults the lookups below use for missing keys.
      if (object.has(VIDEO))
      {
        JSONObject video = object.getJSONObject(VIDEO);
        if (video.has(CACHE))
        {
          // A present value overrides CACHE_DEFAULT; an unreadable one throws JSONException and
          // fromJson returns null.
          cache = video.getInt(CACHE);
        }
        allowSkip = video.has(ALLOW_SKIP) ? video.getInt(ALLOW_SKIP) : 0;
        // Both flags default to true unless explicitly set to something other than 1.
        autoPlay = !(video.has(AUTO_PLAY) && video.getInt(AUTO_PLAY) != TRUE_VALUE);
        keepAspectRatio = !(video.has(KEEP_ASPECT_RATIO) && video.getInt(KEEP_ASPECT_RATIO) != TRUE_VALUE);
        // Absent arrays stay null here; toStringList later turns each null into an empty list.
        mediaStartUrls = video.has(MEDIA_START_URLS) ? video.getJSONArray(MEDIA_START_URLS) : null;
        mediaEndUrls = video.has(MEDIA_END_URLS) ? video.getJSONArray(MEDIA_END_URLS) : null;
        mediaSkipUrls = video.has(MEDIA_SKIP_URLS) ? video.getJSONArray(MEDIA_SKIP_URLS) : null;
        mediaReplayUrls = video.has(MEDIA_REPLAY_URLS) ? video.getJSONArray(MEDIA_REPLAY_URLS) : null;
        mediaUrl = video.has(MEDIA_URL) ? video.getString(MEDIA_URL) : null;
        backgroundHtml = video.has(BACKGROUND_HTML) ? video.getString(BACKGROUND_HTML) : null;
        startingHtml = video.has(STARTING_HTML) ? video.getString(STARTING_HTML) : null;
        overlayHtml = video.has(OVERLAY_HTML) ? video.getString(OVERLAY_HTML) : null;
        endingHtml = video.has(ENDING_HTML) ? video.getString(ENDING_HTML) : null;
        invitationHtml = video.has(INVITATION_HTML) ? video.getString(INVITATION_HTML) : null;
        mediaProgress25Urls = video.has(MEDIA_PROGRESS_25_URLS) ? video.getJSONArray(MEDIA_PROGRESS_25_URLS) : null;
        mediaProgress50Urls = video.has(MEDIA_PROGRESS_50_URLS) ? video.getJSONArray(MEDIA_PROGRESS_50_URLS) : null;
        mediaProgress75Urls = video.has(MEDIA_PROGRESS_75_URLS) ? video.getJSONArray(MEDIA_PROGRESS_75_URLS) : null;
        // Defaults to 100 in both the missing-key case and the no-video case.
        rewardNotifierPercent = video.has(REWARD_NOTIFIER_PERCENT) ? video.getInt(REWARD_NOTIFIER_PERCENT) : 100;
        mediaMuteUrls = video.has(MEDIA_MUTE_URLS) ? video.getJSONArray(MEDIA_MUTE_URLS) : null;
        mediaUnmuteUrls = video.has(MEDIA_UNMUTE_URLS) ? video.getJSONArray(MEDIA_UNMUTE_URLS) : null;
        mediaPauseUrls = video.has(MEDIA_PAUSE_URLS) ? video.getJSONArray(MEDIA_PAUSE_URLS) : null;
        mediaResumeUrls = video.has(MEDIA_RESUME_URLS) ? video.getJSONArray(MEDIA_RESUME_URLS) : null;
        mediaFullscreenUrls = video.has(MEDIA_FULLSCREEN_URLS) ? video.getJSONArray(MEDIA_FULLSCREEN_URLS) : null;
        mediaExitFullscreenUrls = video.has(MEDIA_EXIT_FULLSCREEN_URLS)
            ? video.getJSONArray(MEDIA_EXIT_FULLSCREEN_URLS) : null;
        mediaAcceptInvitationUrls = video.has(MEDIA_ACCEPT_INVITATION_URLS)
            ? video.getJSONArray(MEDIA_ACCEPT_INVITATION_URLS) : null;
        // Without an explicit id the media id is derived from the media URL.
        if (video.has(MEDIA_ID))
        {
          mediaId = video.getString(MEDIA_ID);
        }
        else
        {
          // getBytes uses the platform default charset; with neither an id nor a URL the media id
          // is null.
          mediaId = mediaUrl != null ? HashUtil.hash(mediaUrl.getBytes()) : null;
        }
        if (video.has(MEDIA_EXPIRY))
        {
          // Read as an int and widened to long, so values beyond the int range fail with
          // JSONException.
          mediaExpiry = video.getInt(MEDIA_EXPIRY);
        }
        // Detail log of the three progress arrays, which may print "null" for absent ones via
        // String.valueOf.
        DebugLog.logDetail("",
            new StringBuilder().insert(0, LabelCatalog.decode(""))
            .append(String.valueOf(mediaProgress25Urls)).append(KeyCipher.decode("")).append(String.valueOf(mediaProgress50Urls))
            .append(LabelCatalog.decode("")).append(String.valueOf(mediaProgress75Urls)).toString());
      }
      else
      {
        // Every video local must be assigned on this path too for definite assignment; cache and
        // mediaExpiry keep their earlier defaults of 2 and 0.
        mediaProgress75Urls = null;
        mediaUrl = null;
        endingHtml = null;
        overlayHtml = null;
        startingHtml = null;
        backgroundHtml = null;
        keepAspectRatio = true;
        autoPlay = true;
        allowSkip = 0;
        mediaProgress25Urls = null;
        mediaStartUrls = null;
        mediaEndUrls = null;
        mediaSkipUrls = null;
        mediaReplayUrls = null;
        mediaId = null;
        rewardNotifierPercent = 100;
        mediaProgress50Urls = null;
        invitationHtml = null;
        mediaMuteUrls = null;
        mediaUnmuteUrls = null;
        mediaPauseUrls = null;
        mediaResumeUrls = null;
        mediaFullscreenUrls = null;
        mediaExitFullscreenUrls = null;
        mediaAcceptInvitationUrls = null;
      }
    }
    catch (JSONException e)
    {
      // A JSONException while reading the video object discards the already-read top-level values
      // and returns null.
      DebugLog.logError("", new StringBuilder().insert(0, KeyCipher.decode("")).append(e).toString());
      return null;
    }
    // Computed once from the final mediaUrl, so it is false both when the video object is absent
    // and when it has no mediaUrl.
    boolean mediaUrlPresent = mediaUrl != null;
    // Builder phase: nothing below can throw JSONException, so once this point is reached a config
    // is always returned.
    InterstitialConfig config = new InterstitialConfig();
    config.setContentHeight(contentHeight);
    config.setContentWidth(contentWidth);
    config.setFullScreen(fullScreen);
    config.setPositionX(positionX);
    config.setPositionY(positionY);
    config.setMaskAlpha(maskAlpha);
    // toStringList replaces null arrays with empty lists, so every ArrayList field set from here
    // on is non-null after fromJson.
    config.setCloseTrackingUrls(toStringList(closeTrackingUrls));
    config.setClickTrackingUrls(toStringList(clickTrackingUrls));
    config.setHtml(html);
    config.setMediaUrlPresent(mediaUrlPresent);
    config.setCache(cache);
    config.setExpiry(expiry);
    config.setAllowSkip(allowSkip);
    config.setAutoPlay(autoPlay);
    config.setKeepAspectRatio(keepAspectRatio);
    config.setOrientation(orientation);
    config.setMediaUrl(mediaUrl);
    // fallbackUrl and timestamp have no JSON source; they are always reset to null and 0.
    config.setFallbackUrl(null);
    config.setBackgroundHtml(backgroundHtml);
    config.setStartingHtml(startingHtml);
    config.setOverlayHtml(overlayHtml);
    config.setEndingHtml(endingHtml);
    config.setInvitationHtml(invitationHtml);
    config.setTimestamp(0L);
    config.setMediaStartUrls(toStringList(mediaStartUrls));
    config.setMediaEndUrls(toStringList(mediaEndUrls));
    config.setMediaSkipUrls(toStringList(mediaSkipUrls));
    config.setMediaReplayUrls(toStringList(mediaReplayUrls));
    config.setMediaMuteUrls(toStringList(mediaMuteUrls));
    config.setMediaUnmuteUrls(toStringList(mediaUnmuteUrls));
    config.setMediaPauseUrls(toStringList(mediaPauseUrls));
    config.setMediaResumeUrls(toStringList(mediaResumeUrls));
    config.setMediaFullscreenUrls(toStringList(mediaFullscreenUrls));
    config.setMediaExitFullscreenUrls(toStringList(mediaExitFullscreenUrls));
    config.setMediaAcceptInvitationUrls(toStringList(mediaAcceptInvitationUrls));
    config.setMediaProgress25Urls(toStringList(mediaProgress25Urls));
    config.setMediaProgress50Urls(toStringList(mediaProgress50Urls));
    config.setMediaProgress75Urls(toStringList(mediaProgress75Urls));
    config.setRewardNotifierPercent(rewardNotifierPercent);
    config.setMediaId(mediaId);
    config.setMediaExpiry(mediaExpiry);
    config.setDisplayOnComplete(displayOnComplete);
    config.setMarketplaceAppId(marketplaceAppId);
    config.setClickOpenNative(clickOpenNative);
    config.setResourceUrl(resourceUrl);
    config.setCloseDelay(closeDelay);
    config.setClosePosition(closePosition);
    config.setCloseSize(closeSize);
    config.setAppDetectedOpen(appDetectedOpen);
    config.setAppDetectedTime(appDetectedTime);
    config.setAppDetectedTrackingUrl(appDetectedTrackingUrl);
    // Passed through as is: null when the key was absent, otherwise the list built in the loop,
    // possibly empty.
    config.setHtmlResourceUrls(htmlResourceUrls);
    config.setImpressionUrls(impressionUrls);
    // Called once per successful parse, after all JSON reads have passed.
    config.setUniqueId(UniqueId.generate());
    config.setAllowRewardNotifier(allowRewardNotifier);
    return config;
  }
  
  /* Undoes an alternating XOR (0x4A, 0x7B) applied from the last character backwards. */
  public static String unscramble(String text)
  {
    // Trace for "abc": index 2 gets 0x4A, index 1 gets 0x7B, index 0 gets 0x4A, then next becomes
    // -1 and the loop stops; for an even length the first character gets 0x7B instead. An empty
    // string skips the loop and returns an empty string. XOR undoes itself, so applying this twice
    // gives back the input.
    int length = text.length();
    char[] chars = new char[length];
    int index = length - 1;
    while (index >= 0)
    {
      char current = text.charAt(index);
      int next = index - 1;
      // The character at index always takes 0x4A; the break below handles an odd length, where
      // index 0 is the last character processed.
      chars[index] = (char) (current ^ 0x4a);
      if (next < 0) {
        break;
      }
      // Steps back two places because the pair index and index-1 is handled in one pass.
      index = next - 1;
      chars[next] = (char) (text.charAt(next) ^ 0x7b);
    }
    return new String(chars);
  }
  
  /**
   * Always returns a new list, empty for a null or empty array, which is why fromJson's null JSON
   * arrays become empty lists.
   */
  public static ArrayList<String> toStringList(JSONArray array)
  {
    ArrayList<String> list = new ArrayList<>();
    // The length check only skips a loop that would not run anyway; null is the case that matters.
    if (array != null && array.length() != 0)
    {
      for (int i = 0; i < array.length(); i++)
      {
        try
        {
          // Any element whose getString throws is dropped, so the list can be shorter than the
          // array and later indexes shift down.
          list.add(array.getString(i));
        }
        catch (Exception e) {}
      }
    }
    return list;
  }
  
  public int getAllowRewardNotifier()
  {
    return this.allowRewardNotifier;
  }
  
  public int getAllowSkip()
  {
    return this.allowSkip;
  }
  
  public int getAppDetectedTime()
  {
    return this.appDetectedTime;
  }
  
  public String getAppDetectedTrackingUrl()
  {
    return this.appDetectedTrackingUrl;
  }
  
  public String getBackgroundHtml()
  {
    return this.backgroundHtml;
  }
  
  public int getCache()
  {
    return this.cache;
  }
  
  public ArrayList<String> getClickTrackingUrls()
  {
    return this.clickTrackingUrls;
  }
  
  public int getCloseDelay()
  {
    return this.closeDelay;
  }
  
  public int getClosePosition()
  {
    return this.closePosition;
  }
  
  public int getCloseSize()
  {
    return this.closeSize;
  }
  
  public ArrayList<String> getCloseTrackingUrls()
  {
    return this.closeTrackingUrls;
  }
  
  public int getContentHeight()
  {
    return this.contentHeight;
  }
  
  public int getContentWidth()
  {
    return this.contentWidth;
  }
  
  public String getEndingHtml()
  {
    return this.endingHtml;
  }
  
  public long getExpiry()
  {
    return this.expiry;
  }
  
  public String getFallbackUrl()
  {
    return this.fallbackUrl;
  }
  
  public String getHtml()
  {
    return this.html;
  }
  
  /**
   * Null when the JSON had no htmlResourceUrls key or after the config was deserialized, because
   * the field is transient.
   */
  public List<Triple<URL, String, String>> getHtmlResourceUrls()
  {
    return this.htmlResourceUrls;
  }
  
  /**
   * May be null, unlike the ArrayList getters on a config built by fromJson.
   */
  public List<String> getImpressionUrls()
  {
    return this.impressionUrls;
  }
  
  public String getInvitationHtml()
  {
    return this.invitationHtml;
  }
  
  public String getMarketplaceAppId()
  {
    return this.marketplaceAppId;
  }
  
  public float getMaskAlpha()
  {
    return this.maskAlpha;
  }
  
  public ArrayList<String> getMediaAcceptInvitationUrls()
  {
    return this.mediaAcceptInvitationUrls;
  }
  
  public ArrayList<String> getMediaEndUrls()
  {
    return this.mediaEndUrls;
  }
  
  public ArrayList<String> getMediaExitFullscreenUrls()
  {
    return this.mediaExitFullscreenUrls;
  }
  
  public long getMediaExpiry()
  {
    return this.mediaExpiry;
  }
  
  public ArrayList<String> getMediaFullscreenUrls()
  {
    return this.mediaFullscreenUrls;
  }
  
  public String getMediaId()
  {
    return this.mediaId;
  }
  
  public ArrayList<String> getMediaMuteUrls()
  {
    return this.mediaMuteUrls;
  }
  
  public ArrayList<String> getMediaPauseUrls()
  {
    return this.mediaPauseUrls;
  }
  
  public ArrayList<String> getMediaProgress25Urls()
  {
    return this.mediaProgress25Urls;
  }
  
  public ArrayList<String> getMediaProgress50Urls()
  {
    return this.mediaProgress50Urls;
  }
  
  public ArrayList<String> getMediaProgress75Urls()
  {
    return this.mediaProgress75Urls;
  }
  
  public ArrayList<String> getMediaReplayUrls()
  {
    return this.mediaReplayUrls;
  }
  
  public ArrayList<String> getMediaResumeUrls()
  {
    return this.mediaResumeUrls;
  }
  
  public ArrayList<String> getMediaSkipUrls()
  {
    return this.mediaSkipUrls;
  }
  
  public ArrayList<String> getMediaStartUrls()
  {
    return this.mediaStartUrls;
  }
  
  public ArrayList<String> getMediaUnmuteUrls()
  {
    return this.mediaUnmuteUrls;
  }
  
  public String getMediaUrl()
  {
    return this.mediaUrl;
  }
  
  public int getOrientation()
  {
    return this.orientation;
  }
  
  public String getOverlayHtml()
  {
    return this.overlayHtml;
  }
  
  public int getPositionX()
  {
    return this.positionX;
  }
  
  public int getPositionY()
  {
    return this.positionY;
  }
  
  public String getResourceUrl()
  {
    return this.resourceUrl;
  }
  
  public int getRewardNotifierPercent()
  {
    return this.rewardNotifierPercent;
  }
  
  public String getStartingHtml()
  {
    return this.startingHtml;
  }
  
  public long getTimestamp()
  {
    return this.timestamp;
  }
  
  public String getUniqueId()
  {
    return this.uniqueId;
  }
  
  public boolean isAppDetectedOpen()
  {
    return this.appDetectedOpen;
  }
  
  public boolean isAutoPlay()
  {
    return this.autoPlay;
  }
  
  public boolean isClickOpenNative()
  {
    return this.clickOpenNative;
  }
  
  public boolean isDisplayOnComplete()
  {
    return this.displayOnComplete;
  }
  
  public boolean isFullScreen()
  {
    return this.fullScreen;
  }
  
  public boolean isKeepAspectRatio()
  {
    return this.keepAspectRatio;
  }
  
  /**
   * Reflects mediaUrl only as it was at parse time or as last set through setMediaUrlPresent.
   */
  public boolean isMediaUrlPresent()
  {
    return this.mediaUrlPresent;
  }
  
  public void setAllowRewardNotifier(int allowRewardNotifier)
  {
    this.allowRewardNotifier = allowRewardNotifier;
  }
  
  public void setAllowSkip(int allowSkip)
  {
    this.allowSkip = allowSkip;
  }
  
  public void setAppDetectedOpen(boolean appDetectedOpen)
  {
    this.appDetectedOpen = appDetectedOpen;
  }
  
  public void setAppDetectedTime(int appDetectedTime)
  {
    this.appDetectedTime = appDetectedTime;
  }
  
  public void setAppDetectedTrackingUrl(String appDetectedTrackingUrl)
  {
    this.appDetectedTrackingUrl = appDetectedTrackingUrl;
  }
  
  public void setAutoPlay(boolean autoPlay)
  {
    this.autoPlay = autoPlay;
  }
  
  public void setBackgroundHtml(String backgroundHtml)
  {
    this.backgroundHtml = backgroundHtml;
  }
  
  public void setCache(int cache)
  {
    this.cache = cache;
  }
  
  public void setClickOpenNative(boolean clickOpenNative)
  {
    this.clickOpenNative = clickOpenNative;
  }
  
  public void setClickTrackingUrls(ArrayList<String> clickTrackingUrls)
  {
    this.clickTrackingUrls = clickTrackingUrls;
  }
  
  public void setCloseDelay(int closeDelay)
  {
    this.closeDelay = closeDelay;
  }
  
  public void setClosePosition(int closePosition)
  {
    this.closePosition = closePosition;
  }
  
  public void setCloseSize(int closeSize)
  {
    this.closeSize = closeSize;
  }
  
  public void setCloseTrackingUrls(ArrayList<String> closeTrackingUrls)
  {
    this.closeTrackingUrls = closeTrackingUrls;
  }
  
  public void setContentHeight(int contentHeight)
  {
    this.contentHeight = contentHeight;
  }
  
  public void setContentWidth(int contentWidth)
  {
    this.contentWidth = contentWidth;
  }
  
  public void setDisplayOnComplete(boolean displayOnComplete)
  {
    this.displayOnComplete = displayOnComplete;
  }
  
  public void setEndingHtml(String endingHtml)
  {
    this.endingHtml = endingHtml;
  }
  
  public void setExpiry(long expiry)
  {
    this.expiry = expiry;
  }
  
  public void setFallbackUrl(String fallbackUrl)
  {
    this.fallbackUrl = fallbackUrl;
  }
  
  public void setFullScreen(boolean fullScreen)
  {
    this.fullScreen = fullScreen;
  }
  
  public void setHtml(String html)
  {
    this.html = html;
  }
  
  /**
   * Like every setter here, this stores the given reference without copying, so later changes to
   * the caller's list show through the config.
   */
  public void setHtmlResourceUrls(List<Triple<URL, String, String>> htmlResourceUrls)
  {
    this.htmlResourceUrls = htmlResourceUrls;
  }
  
  public void setImpressionUrls(List<String> impressionUrls)
  {
    this.impressionUrls = impressionUrls;
  }
  
  public void setInvitationHtml(String invitationHtml)
  {
    this.invitationHtml = invitationHtml;
  }
  
  public void setKeepAspectRatio(boolean keepAspectRatio)
  {
    this.keepAspectRatio = keepAspectRatio;
  }
  
  public void setMarketplaceAppId(String marketplaceAppId)
  {
    this.marketplaceAppId = marketplaceAppId;
  }
  
  public void setMaskAlpha(float maskAlpha)
  {
    this.maskAlpha = maskAlpha;
  }
  
  public void setMediaAcceptInvitationUrls(ArrayList<String> mediaAcceptInvitationUrls)
  {
    this.mediaAcceptInvitationUrls = mediaAcceptInvitationUrls;
  }
  
  public void setMediaEndUrls(ArrayList<String> mediaEndUrls)
  {
    this.mediaEndUrls = mediaEndUrls;
  }
  
  public void setMediaExitFullscreenUrls(ArrayList<String> mediaExitFullscreenUrls)
  {
    this.mediaExitFullscreenUrls = mediaExitFullscreenUrls;
  }
  
  public void setMediaExpiry(long mediaExpiry)
  {
    this.mediaExpiry = mediaExpiry;
  }
  
  public void setMediaFullscreenUrls(ArrayList<String> mediaFullscreenUrls)
  {
    this.mediaFullscreenUrls = mediaFullscreenUrls;
  }
  
  public void setMediaId(String mediaId)
  {
    this.mediaId = mediaId;
  }
  
  public void setMediaMuteUrls(ArrayList<String> mediaMuteUrls)
  {
    this.mediaMuteUrls = mediaMuteUrls;
  }
  
  public void setMediaPauseUrls(ArrayList<String> mediaPauseUrls)
  {
    this.mediaPauseUrls = mediaPauseUrls;
  }
  
  public void setMediaProgress25Urls(ArrayList<String> mediaProgress25Urls)
  {
    this.mediaProgress25Urls = mediaProgress25Urls;
  }
  
  public void setMediaProgress50Urls(ArrayList<String> mediaProgress50Urls)
  {
    this.mediaProgress50Urls = mediaProgress50Urls;
  }
  
  public void setMediaProgress75Urls(ArrayList<String> mediaProgress75Urls)
  {
    this.mediaProgress75Urls = mediaProgress75Urls;
  }
  
  public void setMediaReplayUrls(ArrayList<String> mediaReplayUrls)
  {
    this.mediaReplayUrls = mediaReplayUrls;
  }
  
  public void setMediaResumeUrls(ArrayList<String> mediaResumeUrls)
  {
    this.mediaResumeUrls = mediaResumeUrls;
  }
  
  public void setMediaSkipUrls(ArrayList<String> mediaSkipUrls)
  {
    this.mediaSkipUrls = mediaSkipUrls;
  }
  
  public void setMediaStartUrls(ArrayList<String> mediaStartUrls)
  {
    this.mediaStartUrls = mediaStartUrls;
  }
  
  public void setMediaUnmuteUrls(ArrayList<String> mediaUnmuteUrls)
  {
    this.mediaUnmuteUrls = mediaUnmuteUrls;
  }
  
  public void setMediaUrl(String mediaUrl)
  {
    this.mediaUrl = mediaUrl;
  }
  
  public void setMediaUrlPresent(boolean mediaUrlPresent)
  {
    this.mediaUrlPresent = mediaUrlPresent;
  }
  
  public void setOrientation(int orientation)
  {
    this.orientation = orientation;
  }
  
  public void setOverlayHtml(String overlayHtml)
  {
    this.overlayHtml = overlayHtml;
  }
  
  public void setPositionX(int positionX)
  {
    this.positionX = positionX;
  }
  
  public void setPositionY(int positionY)
  {
    this.positionY = positionY;
  }
  
  public void setResourceUrl(String resourceUrl)
  {
    this.resourceUrl = resourceUrl;
  }
  
  public void setRewardNotifierPercent(int rewardNotifierPercent)
  {
    this.rewardNotifierPercent = rewardNotifierPercent;
  }
  
  public void setStartingHtml(String startingHtml)
  {
    this.startingHtml = startingHtml;
  }
  
  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }
  
  public void setUniqueId(String uniqueId)
  {
    this.uniqueId = uniqueId;
  }
  
  @Override
  public String toString()
  {
    // Joins selected fields with label strings between them; the media list fields are
    // dereferenced directly, so this relies on them being non-null as fromJson leaves them.
    StringBuilder builder = new StringBuilder(LabelCatalog.decode(""));
    builder = builder.append(this.contentHeight);
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.contentWidth);
    builder = builder.append(LabelCatalog.decode(""));
    builder = builder.append(this.positionX);
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.positionY);
    builder = builder.append(LabelCatalog.decode(""));
    builder = builder.append(this.fullScreen);
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.maskAlpha);
    builder = builder.append(LabelCatalog.decode(""));
    builder = builder.append(this.expiry);
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.closeTrackingUrls);
    builder = builder.append(LabelCatalog.decode(""));
    builder = builder.append(this.clickTrackingUrls);
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.expiry);
    builder = builder.append(LabelCatalog.decode(""));
    builder = builder.append(this.timestamp);
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.html);
    builder = builder.append(LabelCatalog.decode(""));
    // toString on these ArrayList fields prints their elements in bracketed, comma-separated form.
    builder = builder.append(this.mediaProgress25Urls.toString());
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.mediaProgress50Urls.toString());
    builder = builder.append(LabelCatalog.decode(""));
    builder = builder.append(this.mediaProgress75Urls.toString());
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.mediaMuteUrls.toString());
    builder = builder.append(LabelCatalog.decode(""));
    builder = builder.append(this.mediaUnmuteUrls.toString());
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.mediaFullscreenUrls.toString());
    builder = builder.append(LabelCatalog.decode(""));
    builder = builder.append(this.mediaExitFullscreenUrls.toString());
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.mediaAcceptInvitationUrls.toString());
    builder = builder.append(LabelCatalog.decode(""));
    builder = builder.append(this.mediaPauseUrls.toString());
    builder = builder.append(KeyCipher.decode(""));
    builder = builder.append(this.mediaResumeUrls.toString());
    return builder.toString();
  }
}

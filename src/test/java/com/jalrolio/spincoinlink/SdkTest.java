/*
 * Robolectric tests of the bundled ad SDK, called the way a caller would call it. setUp starts an
 * HttpServer on a free loopback port, which answers each path from bodies (404 when absent) and
 * logs every path in hits. It also points ServerClient's endpoint property at /ad, so the SDK's
 * requests land there. Both callbacks append a line to events, and tests wait on events or hits
 * because answers arrive on network threads. tearDown stops the server and clears the property, so
 * no test sees another test's endpoint.
 */
package com.jalrolio.spincoinlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apptracker.android.module.AppModuleActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** The bundled ad SDK as a caller drives it, against a local ad server (its endpoint is a setting). */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    /**
     * Left open so that each test appends its keys and the closing brace; json turns the single
     * quotes into double quotes. Without positionX, fromJson gives null.
     */
    static final String CONFIG = "{'positionX':0,'positionY':0,'fullScreen':1,'closeTrackingUrls':['c1'],'clickTrackingUrls':[]";

    /**
     * Concurrent collections, because the server thread and the SDK's threads add entries while
     * the test thread reads them.
     */
    final Map<String, String> bodies = new ConcurrentHashMap<>();
    final List<String> hits = new CopyOnWriteArrayList<>();
    final List<String> events = new CopyOnWriteArrayList<>();
    HttpServer server;
    String base;
    Context context;

    final AdCallback callback = new AdCallback() {
        public void onResult(String id, String result, boolean forced) { events.add("result " + id + " " + forced); }
        public void onAdStarted(String id) { events.add("started " + id); }
        public void onAdEnded(String id) { events.add("ended " + id); }
        public void onAdClicked(String id) { events.add("clicked " + id); }
        public void onAdClosed(String id, boolean rewarded) { events.add("closed " + id + " " + rewarded); }
    };

    final EventSink2 sink = new EventSink2() {
        public void onAdsLoaded(NativeAdList ads) { events.add("loaded " + ads.getAds().size()); }
        public void onAdLoaded(NativeAd2 ad) { events.add("impression " + ad.getTextTitle()); }
        public void onAdFailed(String message) { events.add("failed " + message); }
        public void onAppDetected(NativeAd2 ad) { events.add("click " + ad.getTextTitle()); }
    };

    @Before
    public void setUp() throws IOException {
        context = AppHost.context();
        CacheUtils.initCacheDir(context);
        // Port 0 lets the system choose a free port, so these tests never clash with AppHost's
        // fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath());
            String body = bodies.get(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 with no body; a path with a body gets 200.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length());
            exchange.getResponseBody().write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(ServerClient.ENDPOINT_PROPERTY, base + "/ad");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ServerClient.ENDPOINT_PROPERTY);
    }

    /** Points the ad endpoint at a port where nothing listens. */
    void endpointDown() throws IOException {
        // A port is bound and then closed at once, so requests to it fail with a connection error
        // rather than an HTTP status.
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(ServerClient.ENDPOINT_PROPERTY, "http://127.0.0.1:" + gone.getLocalPort() + "/ad");
        }
    }

    static JSONObject json(String text) throws JSONException {
        // Lets JSON be written with single quotes; any apostrophe in the text also becomes a
        // double quote.
        return new JSONObject(text.replace('\'', '"'));
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The ad activity that the controller asked for (its onCreate lays out the ad). */
    static ActivityController<AppModuleActivity> adActivity() {
        // The start request is read from the application's shadow; the activity is built but not
        // created, so each caller picks how far its lifecycle runs.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppModuleActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppModuleActivity.class, intent);
    }

    @Test
    public void interstitialConfigTakesItsKeysWithDefaults() throws JSONException {
        assertNull(InterstitialConfig.fromJson(null));
        // Both a null object and an object without a required position key give null rather than a
        // config filled with defaults.
        assertNull(InterstitialConfig.fromJson(json(CONFIG.replace("'positionX':0,", "") + "}")));

        InterstitialConfig html = InterstitialConfig.fromJson(json(CONFIG + ",'html':'<p>ad</p>','maskAlpha':'0.8'}"));
        assertTrue(html.isFullScreen());
        assertEquals(Arrays.asList("c1"), html.getCloseTrackingUrls());
        assertEquals("<p>ad</p>", html.getHtml());
        // maskAlpha is given as a string, yet it is parsed to a float.
        assertEquals(0.8f, html.getMaskAlpha(), 0f);
        assertEquals(259200L, html.getExpiry());
        assertEquals(30, html.getCloseSize());
        assertEquals(InterstitialConfig.CACHE_DEFAULT, html.getCache());
        assertEquals(100, html.getRewardNotifierPercent());
        assertFalse(html.isMediaUrlPresent());
        // cached entries must carry this run's id (CacheUtils.findEntry drops the others)
        assertEquals(AdPosition.current(), html.getUniqueId());

        InterstitialConfig media = InterstitialConfig.fromJson(json(CONFIG
                + ",'video':{'mediaUrl':'http://127.0.0.1/spin.mp4','autoPlay':0,'cache':1,'mediaStartUrls':['s1']}}"));
        assertTrue(media.isMediaUrlPresent());
        assertEquals("6328bca7140627a73a3b5694c38e2df0", media.getMediaId()); // hex MD5 of the media URL
        // autoPlay 0 turns autoplay off, keepAspectRatio defaults to true, an explicit cache of 1
        // replaces CACHE_DEFAULT, and a list that is left out comes back empty, not null.
        assertFalse(media.isAutoPlay());
        assertTrue(media.isKeepAspectRatio());
        assertEquals(1, media.getCache());
        assertEquals(Arrays.asList("s1"), media.getMediaStartUrls());
        assertEquals(Collections.emptyList(), media.getMediaEndUrls());
    }

    @Test
    public void cacheUnzipsArchivesOnlyInsideItAndKeepsTheArchiveHash() throws Exception {
        String cache = CacheUtils.getCachePath();
        // Each entry holds its own name as content, so reading a file back proves which entry
        // landed where; res/img shows that missing parent folders are created.
        zip(new File(cache, "ad.zip"), "res/index.html", "res/img/logo.txt");
        assertTrue(CacheUtils.unzipInto(cache, "ad.zip"));
        assertEquals("res/index.html", read(new File(cache, "res/index.html")));
        assertEquals("res/img/logo.txt", read(new File(cache, "res/img/logo.txt")));
        zip(new File(cache, "bad.zip"), "../escaped.txt");
        // An entry that climbs out with .. makes unzipInto fail, and nothing is written beside the
        // cache folder.
        assertFalse(CacheUtils.unzipInto(cache, "bad.zip"));
        assertFalse(new File(new File(cache).getParentFile(), "escaped.txt").exists());
        assertTrue(CacheUtils.deleteRecursive(new File(cache, "res")));
        // deleteRecursive empties res, but the empty listing shows that the folder itself remains.
        assertEquals(0, new File(cache, "res").list().length);

        // the resource archive is fetched again only when its URL changes
        String url = base + "/res.zip";
        // No URL never counts as a change; a URL counts as changed until it is stored, and any
        // other string, even one with only a query added, counts again.
        assertFalse(CacheUtils.isHashChanged(context, null));
        assertTrue(CacheUtils.isHashChanged(context, url));
        CacheUtils.storeHash(context, url);
        assertFalse(CacheUtils.isHashChanged(context, url));
        assertTrue(CacheUtils.isHashChanged(context, url + "?v=2"));

        // downloaded media is valid while its file exists under the media id
        InterstitialConfig media = InterstitialConfig.fromJson(json(CONFIG + ",'video':{'mediaUrl':'" + base + "/v.mp4'}}"));
        File file = new File(cache, media.getMediaId() + ".mp4");
        media.setFallbackUrl(file.getPath());
        // Validity follows the fallback path: false while the file is missing, and true once a
        // file exists there, even an empty one.
        assertFalse(CacheUtils.isCacheValid(media));
        assertTrue(file.createNewFile());
        assertTrue(CacheUtils.isCacheValid(media));

        // a resource list of which no entry is to be fetched is done at once
        CacheUtils.downloadAll(Arrays.asList(new Triple<>(new URL(base + "/x.png"), "image", "x.png")),
                new File(cache), new CacheUtils.Callback() {
                    public void onSuccess() { events.add("resources done"); }
                    public void onFailure() { events.add("resources failed"); }
                });
        // No waitFor comes before this check, so onSuccess ran on the calling thread before
        // downloadAll returned.
        assertEquals(Arrays.asList("resources done"), events);
    }

    static void zip(File file, String... names) throws IOException {
        // No folder entries are written, so unzipInto must create parent folders from the entry
        // paths alone.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    @Test
    public void startOnlyShowsCachedOffersAndWithoutNetworkNothingIsAsked() {
        SpinLinkLoader loader = new SpinLinkLoader();
        loader.setCallback(callback);
        loader.start(context, "start", null);
        // With nothing cached, start reports a result with forced false and sends no request.
        assertEquals(Arrays.asList("result start false"), events);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Without an active network, startForced reports forced true, and the empty hits shows no
        // request was tried.
        loader.startForced(context, "start", null, false);
        assertEquals(Arrays.asList("result start false", "result start true"), events);
        assertEquals(Collections.emptyList(), hits);
    }

    @Test
    public void startForcedEndsInItsFailedCallbackWhenTheServerIsDownOrHasNoAd() throws Exception {
        SpinLinkLoader loader = new SpinLinkLoader();
        loader.setCallback(callback);
        endpointDown();
        loader.startForced(context, "offers", null, false);
        AppHost.waitFor(() -> events.size() == 1);
        // Read after the first failure, so the key's count already exists; the second failure
        // raises it by one.
        int errors = DeviceInfo.errorCounts.get("offers");
        loader.startForced(context, "offers", null, false);
        AppHost.waitFor(() -> events.size() == 2);
        assertEquals(errors + 1, (int) DeviceInfo.errorCounts.get("offers"));

        System.setProperty(ServerClient.ENDPOINT_PROPERTY, base + "/ad");
        bodies.put("/ad", "{}");
        loader.startForced(context, "offers", null, false);
        AppHost.waitFor(() -> events.size() == 3);
        assertEquals(1, hits.size()); // the link list was fetched today: only the offers are asked
        // A successful request resets the key's error count to 0.
        assertEquals(0, (int) DeviceInfo.errorCounts.get("offers"));
        loader.startForced(context, "fresh", null, false);
        AppHost.waitFor(() -> events.size() == 4);
        assertEquals(3, hits.size()); // first of the day: the link list, then the offers
        assertEquals(Arrays.asList("result offers true", "result offers true", "result offers true", "result fresh true"), events);
        // Each request is removed from pendingRequests once its callback has run.
        assertTrue(SpinLinkLoader.pendingRequests.isEmpty());

        // an offer list (under the hidden key, encoded as the server sends it) whose offer has no size
        String offers = json("{'':[" + CONFIG + ",'html':'<p>ad</p>'}]}").toString();
        bodies.put("/ad", json("{'':'" + Base64.getEncoder().encodeToString(offers.getBytes(StandardCharsets.UTF_8)) + "'}").toString());
        loader.startForced(context, "sized", null, false);
        AppHost.waitFor(() -> events.size() == 5);
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        // An offer without a content size is sized to the full display in pixels.
        assertEquals(Arrays.asList(screen.widthPixels, screen.heightPixels),
                Arrays.asList(loader.configs.get(0).getContentWidth(), loader.configs.get(0).getContentHeight()));
    }

    @Test
    public void nativeLoadEndsInNoFillDataErrorOrNetworkUnavailable() throws IOException {
        bodies.put("/ad", "{}");
        NativeAd2.loadAd(context, sink, new AdRequest2(), false);
        NativeAd2.loadAd(context, sink, new AdRequest2(), false); // ignored while the first is under way
        AppHost.waitFor(() -> events.size() == 1);
        // A single hit shows the second load was dropped, not queued.
        assertEquals(1, hits.size());
        NativeAd2.requestAdWithCache(context, sink, new AdRequest2(), false);
        AppHost.waitFor(() -> events.size() == 2);
        // requestAdWithCache made two requests, taking hits from 1 to 3, and both empty answers
        // still end in one no-fill event.
        assertEquals(3, hits.size());
        bodies.put("/ad", "not json");
        NativeAd2.loadAd(context, sink, new AdRequest2(), false);
        AppHost.waitFor(() -> events.size() == 3);
        endpointDown();
        NativeAd2.loadAd(context, sink, new AdRequest2(), false);
        AppHost.waitFor(() -> events.size() == 4);
        // An empty object is no fill, a body that is not JSON is a data error, and a refused
        // connection is network unavailable.
        assertEquals(Arrays.asList("failed no fill", "failed no fill", "failed data error", "failed network unavailable"), events);
    }

    @Test
    public void mediaAdIsDownloadedThenShownInTheAdActivityAndClosedByItsButton() throws Exception {
        // A 2 s close delay, a 40-pixel close button at position 1, the reward at 90% of the
        // video, and a skip URL tracked on close.
        InterstitialConfig config = InterstitialConfig.fromJson(json(CONFIG + ",'closeDelay':2,'closePosition':1,'closeSize':40,"
                + "'allowRewardNotifier':1,'video':{'mediaUrl':'" + base + "/spin.mp4','rewardNotifierPercent':90,'mediaSkipUrls':['" + base + "/skip']}}"));
        config.setTimestamp(System.currentTimeMillis()); // as SpinLinkLoader.storeOffer stamps it
        SpinLinkLoader loader = new SpinLinkLoader();
        loader.setCallback(callback);
        List<String> cached = Arrays.asList(new File(CacheUtils.getCachePath()).list());
        AdDisplayController.downloadAd(config, "media", loader, true, false);
        AppHost.waitFor(() -> events.size() == 1);
        assertNull(config.getFallbackUrl()); // not served yet: nothing kept
        // With no body for /spin.mp4 the download fails: one callback, no fallback path, and a
        // cache listing that is unchanged, so no partial file is left.
        assertEquals(cached, Arrays.asList(new File(CacheUtils.getCachePath()).list()));
        bodies.put("/spin.mp4", "video-bytes");
        AdDisplayController.downloadAd(config, "media", loader, true, false);
        // The placement is marked as soon as downloadAd returns, and the mark clears when the
        // download ends.
        assertTrue(AdDisplayController.hasCachedPrefix("media"));
        AppHost.waitFor(() -> events.size() == 2);
        assertFalse(AdDisplayController.hasCachedPrefix("media"));
        // The fallback path now names the downloaded file, which holds exactly the served bytes.
        assertEquals("video-bytes", read(new File(config.getFallbackUrl())));

        AdDisplayController ad = new AdDisplayController(context, loader);
        ad.setCallback(callback);
        ad.load(context, "media", config);
        // load marks the loader active and asks for the ad activity; it stays active until the
        // close below.
        assertTrue(SpinLinkLoader.isActive());
        ActivityController<AppModuleActivity> shown = adActivity();
        AppModuleActivity activity = shown.create().get(); // not drawn: the spinner would spin the clock on
        assertSame(ad.rootLayout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(ad.videoView, ad.rootLayout.getChildAt(0));
        assertEquals(config.getFallbackUrl(), shadowOf(ad.videoView).getVideoPath());
        assertSame(ad.overlayView, ad.contentLayout.getChildAt(0));
        assertEquals(View.VISIBLE, ad.overlayView.getVisibility());
        assertFalse(ad.contentLayout.getChildAt(1) instanceof ImageButton); // a spinner during the close delay
        // After the 2 s close delay the spinner is replaced by the close button.
        AppHost.pass(Duration.ofSeconds(2));
        ImageButton close = (ImageButton) ad.contentLayout.getChildAt(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) close.getLayoutParams();
        // The button is 40 by 40, from closeSize, and sits 4 in from the overlay's top-left
        // corner, as laid out for closePosition 1.
        assertEquals(Arrays.asList(40, 40, 4, 4), Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));
        assertEquals(ad.overlayView.getId(), params.getRule(RelativeLayout.ALIGN_TOP));
        assertEquals(ad.overlayView.getId(), params.getRule(RelativeLayout.ALIGN_LEFT));

        // drawn now, the video plays past every quartile, then on to the reward at 90%
        shown.start().resume().visible();
        ShadowVideoView video = shadowOf(ad.videoView);
        video.setDuration(10000);
        // With a duration of 10000 ms, seeking to 8000 puts playback at 80%, past every quartile.
        ad.videoView.seekTo(8000);
        video.getOnPreparedListener().onPrepared(null);
        AppHost.pass(Duration.ofMillis(500));
        // 9500 is 95%, past the 90% reward point; each 500 ms pass runs the work posted between
        // seeks.
        ad.videoView.seekTo(9500);
        AppHost.pass(Duration.ofMillis(500));

        ad.onPageLoadComplete(ad.overlayView); // as the overlay's web view reports its page
        close.performClick();
        AppHost.waitFor(() -> hits.contains("/skip"));
        assertTrue(activity.isFinishing());
        assertFalse(SpinLinkLoader.isActive());
        // Closing after the reward point hits the skip URL, finishes the activity, clears active,
        // and reports ended and then closed with rewarded true.
        assertEquals(Arrays.asList("ended media", "closed media true"), events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void htmlAdLaysOutItsWebViewHiddenUntilItsPageShowsIt() throws JSONException {
        InterstitialConfig config = InterstitialConfig.fromJson(json(CONFIG + ",'html':'<p>ad</p>','maskAlpha':'0.8'}"));
        config.setContentWidth(300);
        config.setContentHeight(200);
        AdDisplayController ad = new AdDisplayController(context, new SpinLinkLoader());
        ad.load(context, "html", config);
        // load copies the config's content size onto the controller.
        assertEquals(Arrays.asList(300, 200), Arrays.asList(ad.contentWidth, ad.contentHeight));
        adActivity().setup();
        // A maskAlpha of 0.8 becomes the background's alpha: 0.8 × 255 = 204.
        assertEquals(204, ad.rootLayout.getBackground().getAlpha());
        assertEquals(1, ad.contentLayout.getChildCount()); // no overlay, no close button
        assertSame(ad.webView, ad.contentLayout.getChildAt(0));
        assertEquals("<p>ad</p>", shadowOf(ad.webView).getLastLoadDataWithBaseURL().data);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.webView.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(View.GONE, ad.webView.getVisibility());
        ad.onShowView(ad.webView);
        // The web view starts out gone, and only onShowView, as its page calls it, makes it
        // visible.
        assertEquals(View.VISIBLE, ad.webView.getVisibility());
    }

    @Test
    public void nativeAdTracksItsImpressionWhenInViewAndItsClickOnce() throws JSONException {
        NativeAd2 ad = new NativeAd2(json("{'textTitle':'Spin','clickUrl':'" + base + "/store','impressionUrls':['"
                + base + "/imp'],'clickTrackingUrls':['" + base + "/ct']}"));
        // The native ad reports through the static AppSession.eventSink, so the sink must be set
        // before registerView.
        AppSession.eventSink = sink;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setVisibility(View.INVISIBLE);
        activity.setContentView(view);
        ad.registerView(view);
        AppHost.pass(Duration.ofSeconds(2));
        // While the view is invisible, 2 s pass with no impression, neither an event nor a hit.
        assertEquals(Collections.emptyList(), events);
        view.setVisibility(View.VISIBLE);
        AppHost.pass(Duration.ofMillis(500));
        // Half a second in view is enough for the impression, reported both as an event and as a
        // hit on /imp.
        AppHost.waitFor(() -> hits.contains("/imp"));
        view.performClick();
        view.performClick();
        AppHost.waitFor(() -> hits.contains("/ct"));
        assertEquals(base + "/store", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("impression Spin", "click Spin", "click Spin"), events);
        // Both clicks report a click and open clickUrl, but the click tracking URL is hit only
        // once.
        assertEquals(1, Collections.frequency(hits, "/ct"));
    }
}

package com.jalrolio.spincoinlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.advanced.spincalculator.dailyspins.R;

/**
 * Each screen under the network codes "0" AdMob, "1" Facebook, "2" IronSource interstitial,
 * "3" IronSource offerwall, once with no ad ready (the stand-ins never fill) and once with an ad
 * made ready by the stand-in's test call.
 */
@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {

    static final String[] CODES = {"0", "1", "2", "3"};
    static final String FEED = "http://127.0.0.1:" + AppHost.PORT + "/feed.json";
    static final String LINK = "http://127.0.0.1:8765/reward1.html"; // first 12.05.2024 entry

    @Test
    public void dateGridTapOpensCardStackAfterAnyAd() throws Exception {
        HttpServer server = AppHost.serveSamples();
        try {
            for (String code : CODES) {
                for (boolean withAd : new boolean[] {false, true}) {
                    String at = at(code, withAd);
                    store("adnetwork_spindate", code, "datavalue", FEED);
                    SpinDateListAdmob grid = (SpinDateListAdmob) open(SpinDateListAdmob.class, null);
                    assertFalse(at + ": loading dialog", grid.progressDialog.isShowing());
                    AppHost.waitFor(() -> grid.adapter != null);
                    layOut(grid.recyclerView);
                    if (withAd) fill(code, grid.adMobInterstitial, grid.facebookInterstitial);
                    grid.recyclerView.getChildAt(0).performClick();
                    assertEquals(at, "12.05.2024", AppHost.pref("data"));
                    goesOn(at, grid, withAd, ready(code, grid.adMobInterstitial, grid.facebookInterstitial));
                    assertEquals(at, CardStackDateAdmob.class.getName(),
                            started(at, grid).getComponent().getClassName());
                    assertTrue(at + ": grid finished", grid.isFinishing());
                }
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cardTapOpensDetailAfterAnyAd() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.moonactive.coinmaster";
        shadowOf(AppHost.context().getPackageManager()).installPackage(game);
        HttpServer server = AppHost.serveSamples();
        try {
            for (String code : CODES) {
                for (boolean withAd : new boolean[] {false, true}) {
                    String at = at(code, withAd);
                    store("adnetwork_cardstack", code, "datavalue", FEED, "data", "12.05.2024");
                    CardStackDateAdmob cards = (CardStackDateAdmob) open(CardStackDateAdmob.class, null);
                    assertFalse(at + ": loading dialog", cards.progressDialog.isShowing());
                    AppHost.waitFor(() -> cards.adapter != null);
                    layOut(cards.viewPager);
                    if (withAd) fill(code, cards.mInterstitialAd, cards.facebookInterstitial);
                    page(cards.viewPager, "25 Spins").performClick();
                    goesOn(at, cards, withAd, ready(code, cards.mInterstitialAd, cards.facebookInterstitial));
                    Intent detail = started(at, cards);
                    assertEquals(at, DetailedSpinAdmob.class.getName(), detail.getComponent().getClassName());
                    assertEquals(at, LINK, detail.getStringExtra("code"));
                    assertEquals(at, "25 Spins", detail.getStringExtra("amount"));
                    assertEquals(at, "12.05.2024", detail.getStringExtra("type"));
                }
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void detailCollectSendsLinkAfterAnyAd() {
        for (String code : CODES) {
            for (boolean withAd : new boolean[] {false, true}) {
                String at = at(code, withAd);
                store("adnetwork_detailed", code);
                Intent extras = new Intent().putExtra("code", LINK).putExtra("amount", "25 Spins")
                        .putExtra("type", "12.05.2024");
                DetailedSpinAdmob detail = (DetailedSpinAdmob) open(DetailedSpinAdmob.class, extras);
                assertFalse(at + ": loading dialog", detail.progressDialog.isShowing());
                bannerEmpty(at, detail, code);
                if (withAd) fill(code, detail.adMobInterstitial, detail.fbInterstitial);
                detail.clickButton.performClick();
                goesOn(at, detail, withAd, ready(code, detail.adMobInterstitial, detail.fbInterstitial));
                Intent view = started(at, detail);
                assertEquals(at, Intent.ACTION_VIEW, view.getAction());
                assertEquals(at, LINK, view.getDataString());
            }
        }
    }

    @Test
    public void calculatorShowsResultWithOrWithoutAd() {
        for (String code : CODES) {
            for (boolean withAd : new boolean[] {false, true}) {
                String at = at(code, withAd);
                store("adnetwork_jalrolio", code);
                JalroLioAdmob calc = (JalroLioAdmob) open(JalroLioAdmob.class, null);
                assertFalse(at + ": loading dialog", calc.loadingDialog.isShowing());
                bannerEmpty(at, calc, code);
                if (withAd) fill(code, calc.admobInterstitialAd, calc.fbInterstitialAd);
                ((EditText) calc.findViewById(R.id.coins_text_edit)).setText("3081760");
                calc.findViewById(R.id.generate_button).performClick();
                assertFalse(at + ": ad not shown",
                        ready(code, calc.admobInterstitialAd, calc.fbInterstitialAd));
                idle();
                assertEquals(at, "You Need to spend 2 $ for 3081760 amount of Coins",
                        calc.resultText.getText().toString());
                assertEquals(at, View.VISIBLE, calc.resultText.getVisibility());
            }
        }
    }

    /**
     * Native ads in the detail and the calculator, made ready only by the stand-ins' test calls:
     * code "0" fills native_last with one AdMob view (a second ad replaces it), code "1" adds the
     * small Facebook view to native_ad_container.
     */
    @Test
    public void nativeAdsFillTheirContainers() {
        Intent extras = new Intent().putExtra("code", LINK).putExtra("amount", "25 Spins")
                .putExtra("type", "12.05.2024");
        for (Class<? extends Activity> screen : Arrays.asList(DetailedSpinAdmob.class, JalroLioAdmob.class)) {
            String at = screen.getSimpleName();
            String key = screen == DetailedSpinAdmob.class ? "adnetwork_detailed" : "adnetwork_jalrolio";
            store(key, "0");
            Activity activity = open(screen, extras);
            com.google.android.gms.ads.AdLoader.fillForTest(new TestNativeAd("Spin Headline", "Install"));
            idle();
            ViewGroup nativeLast = activity.findViewById(R.id.native_last);
            assertEquals(at, 1, nativeLast.getChildCount());
            View adView = nativeLast.getChildAt(0);
            assertEquals(at, Arrays.asList("Spin Headline", "Install"), AppHost.texts(adView));
            assertEquals(at, View.GONE, adView.findViewById(R.id.ad_app_icon).getVisibility());
            com.google.android.gms.ads.AdLoader.fillForTest(new TestNativeAd("Second", null));
            idle();
            assertEquals(at, 1, nativeLast.getChildCount());
            assertEquals(at, View.INVISIBLE,
                    nativeLast.getChildAt(0).findViewById(R.id.ad_call_to_action).getVisibility());

            store(key, "1");
            activity = open(screen, extras);
            com.facebook.ads.NativeAd fbNativeAd = activity instanceof DetailedSpinAdmob
                    ? ((DetailedSpinAdmob) activity).fbNativeAd : ((JalroLioAdmob) activity).fbNativeAd;
            fbNativeAd.fillForTest("Advertiser", "Play", "Sponsored");
            idle();
            ViewGroup container = activity.findViewById(R.id.native_ad_container);
            assertEquals(at, 1, container.getChildCount());
            assertEquals(at, Arrays.asList("Advertiser", "Sponsored", "Play"),
                    AppHost.texts(container.getChildAt(0)));
        }
    }

    /** The test's own native ad: a headline, a call to action or none, no icon, no video. */
    static class TestNativeAd extends com.google.android.gms.ads.formats.UnifiedNativeAd {
        final String headline, callToAction;

        TestNativeAd(String headline, String callToAction) {
            this.headline = headline;
            this.callToAction = callToAction;
        }

        public String getHeadline() { return headline; }

        public String getCallToAction() { return callToAction; }

        public Image getIcon() { return null; }

        public com.google.android.gms.ads.VideoController getVideoController() {
            return new com.google.android.gms.ads.VideoController();
        }

        public void destroy() {}
    }

    /** IronSource's state is static: an ad that a failed case left ready is used up here. */
    @After
    public void useUpIronSourceAds() {
        if (IronSource.isInterstitialReady()) IronSource.showInterstitial("");
        if (IronSource.isOfferwallAvailable()) IronSource.showOfferwall("");
        idle();
    }

    private static String at(String code, boolean withAd) {
        return "code " + code + (withAd ? " with a ready ad" : " with no ad");
    }

    private static void store(String... keysAndValues) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(AppHost.context()).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.commit();
    }

    /** Starts the screen and lets the stand-ins' answers run (no time passes, so no timer fires). */
    private static Activity open(Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(AppHost.context(), screen);
        if (extras != null) intent.putExtras(extras);
        Activity activity = AppHost.start(intent);
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static View page(ViewGroup pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView cardTitle = page.findViewById(R.id.cardtitle);
            if (title.contentEquals(cardTitle.getText())) return page;
        }
        throw new AssertionError("no card " + title);
    }

    private static void bannerEmpty(String at, Activity screen, String code) {
        if (code.equals("2") || code.equals("3")) {
            assertEquals(at + ": failed banner left in its container", 0,
                    ((ViewGroup) screen.findViewById(R.id.bannerContainer)).getChildCount());
        }
    }

    /** Makes the code's ad ready through the stand-in's own test call, and lets it report. */
    private static void fill(String code, com.google.android.gms.ads.InterstitialAd admob,
                             com.facebook.ads.InterstitialAd facebook) {
        if (code.equals("0")) admob.fillForTest();
        else if (code.equals("1")) facebook.fillForTest();
        else if (code.equals("2")) IronSource.fillInterstitialForTest();
        else IronSource.fillOfferwallForTest();
        idle();
    }

    private static boolean ready(String code, com.google.android.gms.ads.InterstitialAd admob,
                                 com.facebook.ads.InterstitialAd facebook) {
        if (code.equals("0")) return admob.isLoaded();
        if (code.equals("1")) return facebook.isAdLoaded();
        if (code.equals("2")) return IronSource.isInterstitialReady();
        return IronSource.isOfferwallAvailable();
    }

    /**
     * After the action: with no ad the next step has started at once; with a ready ad the action
     * used it up and the next step starts only when the ad closes.
     */
    private static void goesOn(String at, Activity screen, boolean withAd, boolean stillReady) {
        if (withAd) {
            assertFalse(at + ": ad not shown", stillReady);
            assertNull(at + ": went on before the ad closed", shadowOf(screen).peekNextStartedActivity());
            idle();
        }
    }

    private static Intent started(String at, Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(at + ": nothing started", next);
        return next;
    }
}

/*
 * Robolectric end-to-end tests of the screens past the splash. Each test starts the stub server
 * and gets the home screen from AppHost.home. It then walks to the grid, card stack and detail by
 * taps, checking what each screen shows, which intents it starts and where back leads. The grid,
 * stack and detail helpers must be chained in that order, since each taps on the screen the one
 * before returned. installGame adds a package to the shadow package manager, so the card tap takes
 * its installed path.
 */
package com.jalrolio.spincoinlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ro.advanced.spincalculator.dailyspins.R;

/** The screens after the splash, run from the launcher with the sample files (network code "0"). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // stop(0) frees AppHost's fixed port at once, so the next test can bind it again.
        server.stop(0);
    }

    /** Home -> grid, its cells bound and laid out. */
    private static SpinDateListAdmob grid(Activity home) {
        SpinDateListAdmob grid = (SpinDateListAdmob) AppHost.tap(home, R.id.btnspins);
        // The adapter is set only once the feed answer arrives on a network thread.
        AppHost.waitFor(() -> grid.adapter != null);
        // The 100 ms of looper time lets the RecyclerView lay out its cells, so getChildAt(0)
        // exists for stack.
        AppHost.pass(Duration.ofMillis(100));
        return grid;
    }

    /** A tap on the grid's first date -> its card stack, cards loaded. */
    private static CardStackDateAdmob stack(SpinDateListAdmob grid) {
        // The first laid-out cell is the first date in feed order; the tap stores that date under
        // the data preference.
        grid.recyclerView.getChildAt(0).performClick();
        CardStackDateAdmob stack = (CardStackDateAdmob) AppHost.next(grid);
        AppHost.waitFor(() -> stack.adapter != null);
        return stack;
    }

    private static DetailedSpinAdmob detail(CardStackDateAdmob stack) {
        // This only reaches the detail when installGame ran first; otherwise the tap warns and
        // next throws.
        stack.viewPager.getChildAt(0).performClick();
        return (DetailedSpinAdmob) AppHost.next(stack);
    }

    private static void installGame() {
        PackageInfo game = new PackageInfo();
        // The card tap checks for this package name; without it, the tap shows a warning dialog
        // instead.
        game.packageName = "com.moonactive.coinmaster";
        shadowOf(AppHost.context().getPackageManager()).installPackage(game);
    }

    private static Intent started(Activity from) {
        // Gives null when nothing was started since the last call; each call consumes one intent.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void gridCountsEachDateOnceAndATapOpensOnlyThatDatesCards() throws Exception {
        server = AppHost.serveSamples();
        SpinDateListAdmob grid = grid(AppHost.home());
        // The feed's dates run A, A, B, C, C.
        assertEquals(Arrays.asList("12.05.2024", "2", "11.05.2024", "1", "10.05.2024", "2"),
                AppHost.texts(grid.recyclerView));
        // Each date cell shows the date and then its count, in first-seen order: dates A, A, B, C,
        // C give counts 2, 1, 2.
        CardStackDateAdmob stack = stack(grid);
        // The stack holds only the tapped date's two cards, each showing its amount and then its
        // date.
        assertEquals("12.05.2024", AppHost.pref("data"));
        assertEquals(Arrays.asList("25 Spins", "12.05.2024", "2M Coins", "12.05.2024"),
                AppHost.texts(stack.viewPager));
    }

    @Test
    public void anEntryMissingAKeyLeavesTheGridEmpty() throws Exception {
        // Removes the date key from the first entry dated 11.05.2024, the third one, with its
        // trailing comma and space so the JSON stays well formed.
        server = AppHost.serveVariant("feed.json", "\"date\": \"11.05.2024\", ", "");
        SpinDateListAdmob grid = (SpinDateListAdmob) AppHost.tap(AppHost.home(), R.id.btnspins);
        AppHost.waitFor(() -> grid.items.size() == 2); // the entries before the third, keyless one
        // Parsing stops at the keyless entry: the two entries read before it stay in items, but no
        // adapter is ever set.
        assertNull(grid.recyclerView.getAdapter());
    }

    @Test
    public void aCardOpensTheDetailWhenTheGameIsInstalledElseWarns() throws Exception {
        server = AppHost.serveSamples();
        CardStackDateAdmob stack = stack(grid(AppHost.home()));
        View card = stack.viewPager.getChildAt(0);
        // The same card view is clicked twice; the first time the package is missing, so it warns
        // and starts nothing.
        card.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("You Don't have Application permission"));
        assertNull(started(stack));
        installGame();
        card.performClick();
        // Once the package is installed, the card starts the detail with its link, amount, date
        // and image as extras; the date goes under type.
        Intent detail = started(stack);
        assertEquals(DetailedSpinAdmob.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/reward1.html", detail.getStringExtra("code"));
        assertEquals("25 Spins", detail.getStringExtra("amount"));
        assertEquals("12.05.2024", detail.getStringExtra("type"));
        assertEquals("http://127.0.0.1:8765/card.png", detail.getStringExtra("img"));
    }

    @Test
    public void detailShowsTheCardCollectsRatesOnTheSecondCollectAndShares() throws Exception {
        server = AppHost.serveSamples();
        installGame();
        DetailedSpinAdmob detail = detail(stack(grid(AppHost.home())));
        assertEquals(Arrays.asList("25 Spins", "12.05.2024", "Collect", "Share"),
                AppHost.texts(detail.findViewById(android.R.id.content)));
        // Each Collect opens the reward link in a VIEW intent; rate-us becomes visible only from
        // the second collect, hidden after 1 and shown after 2.
        for (int collect = 1; collect <= 2; collect++) {
            detail.clickButton.performClick();
            Intent view = started(detail);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1:8765/reward1.html", view.getDataString());
            assertEquals(collect == 2, detail.rateUsButton.getVisibility() == View.VISIBLE);
        }
        detail.rateUsButton.performClick();
        // Rate-us opens a market link to the app's own package.
        assertEquals("market://details?id=ro.advanced.spincalculator.dailyspins", started(detail).getDataString());
        detail.shareButton.performClick();
        Intent share = started(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the reward link as EXTRA_TEXT.
        assertEquals("http://127.0.0.1:8765/reward1.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Back on from: it finishes and opens a new to. */
    private static Activity back(Activity from, Class<? extends Activity> to) {
        // AppHost.back builds whatever the back press started, so the screen reached is a new
        // instance, not the one left below.
        Activity reached = AppHost.back(from);
        assertTrue(from.isFinishing());
        assertEquals(to, reached.getClass());
        return reached;
    }

    @Test
    public void eachBackGoesWhereTheCodeSays() throws Exception {
        server = AppHost.serveSamples();
        installGame();
        // Home, then info, then the calculator; back goes from the calculator to info and from
        // info to a new home.
        Activity calc = AppHost.tap(AppHost.tap(AppHost.home(), R.id.btninfo), R.id.btncalc);
        Activity home = back(back(calc, InfogetAdmob.class), FirstActivityAdmob.class);
        // Back from the grid opens a new home; from the detail it opens a new card stack, and from
        // that stack a new grid.
        home = back(grid(home), FirstActivityAdmob.class);
        Activity stack = back(detail(stack(grid(home))), CardStackDateAdmob.class);
        back(stack, SpinDateListAdmob.class);
    }

    @Test
    public void calculatorConvertsBothWaysAndFlagsTheCoinsFieldWhenBothAreEmpty() throws Exception {
        server = AppHost.serveSamples();
        JalroLioAdmob calc = (JalroLioAdmob) AppHost.tap(AppHost.tap(AppHost.home(), R.id.btninfo), R.id.btncalc);
        EditText coins = calc.findViewById(R.id.coins_text_edit);
        View generate = calc.findViewById(R.id.generate_button);
        coins.setText("3081760");
        // The rate is 1540880 coins per dollar: 3081760 / 1540880 = 2 $.
        generate.performClick();
        assertEquals("You Need to spend 2 $ for 3081760 amount of Coins", calc.resultText.getText().toString());
        // The click just before cleared the field, so the value must be set again; 1000 times the
        // coins gives 2000 $.
        coins.setText("3081760000");
        generate.performClick();
        assertEquals("You Need to spend 2000 $ for 3081760000 amount of Coins", calc.resultText.getText().toString());
        ((EditText) calc.findViewById(R.id.gems_text_edit)).setText("2");
        // The last click left coins empty, so only the dollar field is filled and the conversion
        // runs the other way: 2 × 1540880 = 3081760.
        generate.performClick();
        assertEquals("You will Get 3081760 Coins for 2 $ amount of Money", calc.resultText.getText().toString());
        generate.performClick(); // each click clears both fields
        // With both fields empty after the clear, the error goes on the coins field.
        assertEquals("Amount of Coins is required!", coins.getError().toString());
    }

    @Test
    public void privacyPageLoadsTheStoredUrlAndBackReturnsToTheHomeBelow() throws Exception {
        server = AppHost.serveSamples();
        Activity home = AppHost.home();
        DataGuide guide = (DataGuide) AppHost.tap(home, R.id.btnprivacy);
        // The shadow web view records the last URL loaded, here the privacy link that the splash's
        // config stored.
        assertEquals("http://127.0.0.1:8765/privacy.html", shadowOf(guide.webView).getLastLoadedUrl());
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertFalse(home.isFinishing());
        // Unlike the other screens, back here only finishes: nothing is started and the home below
        // stays alive.
        assertNull(started(guide));
    }
}

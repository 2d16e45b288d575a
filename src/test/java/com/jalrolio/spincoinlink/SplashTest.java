/*
 * Robolectric tests of the launch flow, driven through AppHost. Each test serves sample data over
 * a local HTTP server, launches the launcher activity, waits for the config to reach preferences
 * and advances the clock past the splash delay. It then checks which activity or dialog followed.
 * The server is stopped in finally, so a failed assertion still releases it.
 */
package com.jalrolio.spincoinlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherStoresConfigAndOpensHome() throws Exception {
        HttpServer server = AppHost.serveSamples();
        try {
            Activity splash = AppHost.launch();
            assertTrue(splash instanceof SplashActivity);
            // Polls until the datavalue preference is stored, which shows the config was fetched
            // and saved before the other preferences are read.
            AppHost.waitFor(() -> AppHost.pref("datavalue") != null);
            assertEquals("http://127.0.0.1:8765/privacy.html", AppHost.pref("privacy"));
            // The splash waits 5 s of clock time before moving on, so the home activity can only
            // be checked after this.
            AppHost.pass(Duration.ofSeconds(5));
            assertTrue(AppHost.next(splash) instanceof FirstActivityAdmob);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void newAppFlagOneShowsDialogWhoseYesOpensTheLink() throws Exception {
        // The arguments name config.json and the newappflag entry at 0 and at 1; the test then
        // expects the dialog that flag 1 brings.
        HttpServer server = AppHost.serveVariant("config.json", "\"newappflag\": \"0\"", "\"newappflag\": \"1\"");
        try {
            Activity splash = AppHost.launch();
            AppHost.waitFor(() -> AppHost.pref("datavalue") != null);
            AppHost.pass(Duration.ofSeconds(5));
            // The cast requires the androidx AlertDialog; a platform dialog here would throw
            // ClassCastException.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A zero pass runs the main-thread work queued by the click without moving the clock.
            AppHost.pass(Duration.ZERO);
            Intent view = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1:8765/newapp.html", view.getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void splashStaysWhenNoConfigArrives() {
        // No server is started, so no config can arrive and nothing may be started after the
        // delay.
        Activity splash = AppHost.launch();
        AppHost.pass(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

package com.jalrolio.spincoinlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherStoresConfigAndOpensHome() throws Exception {
        HttpServer server = AppHost.serveSamples();
        try {
            Activity splash = AppHost.launch();
            assertTrue(splash instanceof SplashActivity);
            AppHost.waitFor(() -> AppHost.pref("datavalue") != null);
            assertEquals("http://127.0.0.1:8765/privacy.html", AppHost.pref("privacy"));
            AppHost.pass(Duration.ofSeconds(5));
            assertTrue(AppHost.next(splash) instanceof FirstActivityAdmob);
        } finally {
            server.stop(0);
        }
    }
}

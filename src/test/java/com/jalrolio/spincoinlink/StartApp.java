/*
 * Runs the app once headless and reports the screen it reaches. It uses the same serve, launch,
 * wait and pass steps as the splash tests, then prints the visible texts and saves a PNG of the
 * decor view. NATIVE graphics mode lets decor.draw put real pixels into the bitmap.
 */
package com.jalrolio.spincoinlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start (mvn -B test -Dtest=StartApp; the normal test run leaves it out): serves
 * stubs/data, launches the launcher activity, lets the splash's 5 s pass, prints the screen
 * reached with its visible texts and writes its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = AppHost.serveSamples();
        try {
            Activity splash = AppHost.launch();
            AppHost.waitFor(() -> AppHost.pref("datavalue") != null);
            AppHost.pass(Duration.ofSeconds(5));
            // peek leaves the recorded intent in place; when nothing was started, the splash
            // itself is the screen reported.
            Activity screen = shadowOf(splash).peekNextStartedActivity() == null ? splash : AppHost.next(splash);
            View decor = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : AppHost.texts(decor)) {
                System.out.println("  " + text);
            }
            // The decor must already be laid out at a non-zero size, because createBitmap rejects
            // a width or height of 0.
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            // The relative path resolves against the working directory, so the target folder must
            // already exist there or the stream throws.
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality of 100 is ignored.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } finally {
            server.stop(0);
        }
    }
}

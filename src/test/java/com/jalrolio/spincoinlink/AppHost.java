/*
 * Drives the app under Robolectric for the screen tests. A stub HTTP server on a fixed port serves
 * a folder of sample files. launch, tap, back and next each take the intent the current activity
 * last started and build that activity through its whole lifecycle. The app answers on network
 * threads, so waitFor pumps the main looper and sleeps until a condition holds, while pass moves
 * the looper's clock for timed work such as the splash delay. texts and pref read back what a
 * screen shows and what was stored, and home chains these calls in the order the splash needs.
 */
package com.jalrolio.spincoinlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolio.spincoinlink.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part under Robolectric: serves a folder as the config/feed server, starts the
 * launcher activity, starts each activity the app asks for, and lets time and answers pass.
 */
final class AppHost {

    /**
     * Integer.getInteger falls back to 8765 when stub.port is unset or not a number; the URLs that
     * ScreensTest expects name 8765.
     */
    static final int PORT = Integer.getInteger("stub.port", 8765);

    static HttpServer serve(Path folder) throws IOException {
        return StubServer.start(folder, PORT);
    }

    static HttpServer serveSamples() throws IOException {
        return serve(Paths.get("stubs/data"));
    }

    /** Serves a copy of stubs/data in which the first from in file name reads to. */
    static HttpServer serveVariant(String name, String from, String to) throws IOException {
        // The copy is flat: Files.copy of a subfolder makes an empty folder, so only top-level
        // files keep their contents.
        Path folder = Files.createTempDirectory("stubs");
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), folder.resolve(file.getName()));
        }
        String text = Files.readString(folder.resolve(name));
        // Only the first occurrence is replaced: from "ab" in "xabab" gives at 1, so the result is
        // "x" + to + "ab".
        int at = text.indexOf(from);
        if (at < 0) {
            // Failing here keeps a variant test from quietly running on the unchanged samples.
            throw new AssertionError(from + " not in " + name);
        }
        Files.writeString(folder.resolve(name), text.substring(0, at) + to + text.substring(at + from.length()));
        return serve(folder);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts what the launcher starts: the activity of the package's MAIN/LAUNCHER intent. */
    static Activity launch() {
        Context context = context();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component, because its class name is loaded by
            // reflection to build any activity the app asks for.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the returned activity
            // is resumed and laid out.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher's way: config stored, the splash's 5 s passed, the screen it opened started. */
    static Activity home() {
        Activity splash = launch();
        // The config fetch answers on another thread, so this waits for datavalue to be stored
        // before the splash's timer is run.
        waitFor(() -> pref("datavalue") != null);
        // The 5 s of looper time fire the splash's delayed start, and next then builds the screen
        // it asked for.
        pass(Duration.ofSeconds(5));
        return next(splash);
    }

    /** Taps the view id of from and starts what the tap asked for. */
    static Activity tap(Activity from, int id) {
        // performClick runs the click listener at once; next throws if the tap started nothing.
        from.findViewById(id).performClick();
        return next(from);
    }

    static Activity back(Activity from) {
        from.onBackPressed();
        return next(from);
    }

    /** Texts of the visible TextViews (Buttons too) under view, in tree order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is invisible or gone hides its whole subtree, so its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Starts the activity that from asked for last, as the system would. */
    static Activity next(Activity from) {
        // The shadow consumes the intent it returns, so a second call gives the next started
        // intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return start(intent);
    }

    /** Runs the main looper until condition holds (network answers come on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall time, because the network answers take real time that the
        // looper's fake clock cannot skip.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs only the tasks due now; the 20 ms sleep then gives the network threads
            // time to post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void pass(Duration time) {
        // idleFor moves the looper's fake clock forward and runs every task that falls due, with
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static String pref(String key) {
        // Gives null for a key that was never stored, which is the state home waits to leave.
        return PreferenceManager.getDefaultSharedPreferences(context()).getString(key, null);
    }
}

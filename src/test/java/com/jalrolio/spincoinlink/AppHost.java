package com.jalrolio.spincoinlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jalrolio.spincoinlink.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part under Robolectric: serves a folder as the config/feed server, starts the
 * launcher activity, starts each activity the app asks for, and lets time and answers pass.
 */
final class AppHost {

    static final int PORT = Integer.getInteger("stub.port", 8765);

    static HttpServer serve(Path folder) throws IOException {
        return StubServer.start(folder, PORT);
    }

    static HttpServer serveSamples() throws IOException {
        return serve(Paths.get("stubs/data"));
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
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that from asked for last, as the system would. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return start(intent);
    }

    /** Runs the main looper until condition holds (network answers come on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context()).getString(key, null);
    }
}

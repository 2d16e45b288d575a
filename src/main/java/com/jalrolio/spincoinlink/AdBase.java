/*
 * Abstract base for interstitial ad controllers: it holds one ad's config, activity, handler and
 * lifecycle flags, while subclasses supply load, prepare, onTimeout and setCallback. initialize
 * stores the app id and config, then hands off to prepare. Start and end timestamps go into static
 * maps keyed by tag, so every instance shares them, and getDuration reads both maps. The failed
 * flag and the handler link the parts: handleFailure sets failed and clears the handler's queue,
 * which cancels the delayed close button and the 15-second fallback that startTimeout posts.
 */
package com.jalrolio.spincoinlink;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apptracker.android.module.AppModuleActivity;
import com.apptracker.android.track.AppTrackerService;

import java.util.HashMap;

public abstract class AdBase implements AdController {

    /**
     * Static and keyed only by tag, so all instances share these times, and a repeated tag
     * overwrites the earlier value.
     */
    public static HashMap<String, Long> startTimes = new HashMap<>();
    public static HashMap<String, Long> endTimes = new HashMap<>();
    public static String sessionTag = null;

    public static String appId;
    public AppModuleActivity activity = null;
    public InterstitialConfig config;
    public Handler handler;
    public boolean paused = false;

    public boolean initialized = false;
    public boolean shown = false;
    /**
     * Set by handleFailure and read when the startTimeout runnable fires, which skips the browser
     * fallback.
     */
    public boolean failed = false;
    public boolean buttonAdded = false;
    /**
     * When true, handleFailure does not send onAdClosed.
     */
    public boolean completed = false;
    /**
     * Static, so reportStatus on any instance notifies the listener set last.
     */
    public static AdCallback listener;
    /**
     * Turned on once by updateRewardState and passed to onAdClosed by handleFailure.
     */
    public boolean rewarded = false;

    public abstract void load(Context context, String targetUrl, InterstitialConfig config);

    /**
     * Always records the time under the tag, even when there is no listener, so getDuration still
     * works.
     */
    public static void recordEnd(AdCallback _listener, String tag) {
        long time = System.currentTimeMillis();
        endTimes.put(tag, time);
        DebugLog.logFault(DateFormats.unscramble("") + tag + InterstitialConfig.unscramble(""));
        if (_listener != null) {
            _listener.onAdEnded(tag);
        }
    }

    public ViewGroup.LayoutParams createLayoutParams(int width, int height, int left, int top) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        // Only the left and top margins are set; right and bottom stay 0.
        params.setMargins(left, top, 0, 0);
        return params;
    }

    public abstract boolean prepare();

    public void startTrackerService() {
        // Starts the service only when both the marketplace id and the tracking URL are non-null
        // and non-empty; it needs config and activity to be set.
        if (config.getMarketplaceAppId() != null && !"".equals(config.getMarketplaceAppId())
                && config.getAppDetectedTrackingUrl() != null && !"".equals(config.getAppDetectedTrackingUrl())) {
            Intent intent = new Intent(activity, AppTrackerService.class);
            intent.putExtra(InterstitialConfig.unscramble(""), config.getMarketplaceAppId());
            intent.putExtra(DateFormats.unscramble(""), System.currentTimeMillis());
            intent.putExtra(InterstitialConfig.unscramble(""), config.getAppDetectedTime());
            intent.putExtra(DateFormats.unscramble(""), config.getAppDetectedTrackingUrl());
            intent.putExtra(InterstitialConfig.unscramble(""), config.isAppDetectedOpen());
            activity.startService(intent);
        }
    }

    public static void executeTask(String tag) {
        // The tag is passed to the job as its only argument.
        ServerClient.enqueue(new ServerClient.Job(), new String[]{tag});
    }

    @Override
    public void updateRewardState() {
        // Only changes false to true, and only when allowRewardNotifier is exactly 1; nothing here
        // sets it back to false.
        if (config != null && 1 == config.getAllowRewardNotifier() && !rewarded) {
            rewarded = true;
        }
    }

    public static void recordStart(AdCallback _listener, String tag, boolean skip) {
        long time = System.currentTimeMillis();
        startTimes.put(tag, time);
        DebugLog.logFault(InterstitialConfig.unscramble("") + tag + DateFormats.unscramble(""));
        // With skip true, the start time is still stored, but onAdStarted is not called.
        if (_listener != null && !skip) {
            _listener.onAdStarted(tag);
        }
    }

    public void initialize(Context context, String newAppId, InterstitialConfig config) {
        // appId is static, so this replaces it for every instance; prepare's boolean result is
        // ignored.
        appId = newAppId;
        this.config = config;
        prepare();
    }

    @Override
    public void reportStatus(final Context context, final String targetUrl) {
        // Marks the ad as shown before the static listener is told.
        shown = true;
        SpinLinkLoader.notifyListener(listener, appId, targetUrl, false, false);
    }

    public abstract void onTimeout();

    public void handleFailure(final AdCallback _listener, String tag) {
        // Set first, so a timeout runnable that is already running sees the failure.
        failed = true;
        if (activity != null && handler != null) {
            // Null removes every pending runnable, including the delayed close button and the
            // 15-second fallback.
            handler.removeCallbacksAndMessages(null);
        }
        DebugLog.logFault(DateFormats.unscramble("") + tag + InterstitialConfig.unscramble(""));
        if (AppSession.isForceLoad() && activity != null) {
            // Uses the activity's application context, so it must run before activity is cleared
            // below.
            AppSession.startSession(activity.getApplicationContext(), tag, null, AppSession.isForceLoad());
        }
        if (activity != null) {
            activity = null;
        }
        if (_listener != null && !completed) {
            _listener.onAdClosed(tag, rewarded);
            if (rewarded) {
                DebugLog.logFault(DateFormats.unscramble(""));
            }
        }
    }

    public void addCloseButton(int position, final WebView view, final RelativeLayout rootLayout) {
        // Square button. The margins are 10% of its size with integer division, e.g. size 50 gives
        // 5. Any other position gets no margins and no horizontal rule.
        final int closeWidth = config.getCloseSize();
        final int closeHeight = config.getCloseSize();
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(closeWidth, closeHeight);
        if (position == AdPosition.TOP_LEFT) {
            mlp.setMargins(closeWidth * 10 / 100, closeHeight * 10 / 100, 0, 0);
        } else if (position == AdPosition.TOP_RIGHT) {
            mlp.setMargins(0, closeHeight * 10 / 100, closeWidth * 10 / 100, 0);
        }
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mlp);
        // A fixed id lets the alignment rules refer to the web view. Any id it already had is
        // replaced.
        view.setId(88888888);
        params.addRule(RelativeLayout.ALIGN_TOP, view.getId());
        if (position == AdPosition.TOP_LEFT) {
            params.addRule(RelativeLayout.ALIGN_LEFT, view.getId());
        } else if (position == AdPosition.TOP_RIGHT) {
            params.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
        }

        final ImageButton close = new ImageButton(activity);
        close.setScaleType(ImageView.ScaleType.FIT_CENTER);
        close.setPadding(0, 0, 0, 0);
        close.setBackgroundColor(0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through onPageStarted with true, not through onClose.
                AdBase.this.onPageStarted(view, true);
            }
        });
        close.setImageBitmap(BitmapFactory.decodeFile(CacheUtils.getCachePathString() + DateFormats.unscramble("") + CacheUtils.configCode));
        // A delay of 0 adds the button at once. Otherwise a rotating placeholder holds its place.
        if (config.getCloseDelay() == 0) {
            buttonAdded = true;
            rootLayout.addView(close, params);
        } else {
            // Show a spinning placeholder until the close delay has passed
            Drawable spinnerDrawable = Drawable.createFromPath(CacheUtils.getCachePathString() + InterstitialConfig.unscramble("") + CacheUtils.versionCode);
            final ImageView load = new ImageView(activity);
            load.setScaleType(ImageView.ScaleType.FIT_CENTER);
            load.setPadding(0, 0, 0, 0);
            load.setBackgroundDrawable(spinnerDrawable);

            RotateAnimation rotateAnimation = new RotateAnimation(0, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(2000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            load.startAnimation(rotateAnimation);

            // The empty listener makes the placeholder clickable, so taps on it do nothing and are
            // not passed to the web view beneath.
            load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            rootLayout.addView(load, params);
            // The delay is in seconds, e.g. 3 gives 3000 ms. Because it runs on the handler,
            // handleFailure cancels it, and then buttonAdded stays false.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    load.clearAnimation();
                    rootLayout.removeView(load);
                    rootLayout.addView(close, params);
                    buttonAdded = true;
                }
            }, config.getCloseDelay() * 1000);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onClose() {
    }

    /**
     * Empty hook for subclasses.
     */
    public void onReset() {
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void startTimeout(final AdCallback _listener, String tag, final String url) {
        DebugLog.logFault(DateFormats.unscramble("") + tag + InterstitialConfig.unscramble(""));
        // The fallback is scheduled only when activity, handler and url are all set. onAdClicked
        // is reported either way.
        if (activity != null && handler != null && url != null) {
            // Open the URL directly if the ad has not failed within 15 seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logInfo("", AdRequest2.unscramble("") + failed);
                    // failed is checked when the runnable fires, 15000 ms after scheduling, not
                    // when it is posted.
                    if (!failed) {
                        onTimeout();
                        SpinLinkLoader.openBrowser(activity, url);
                    }
                }
            }, 15000);
        }
        if (_listener != null) {
            _listener.onAdClicked(tag);
        }
    }

    @Override
    public void show(final Context context) {
        // Does nothing here unless force load is on. Subclasses add the actual display.
        if (AppSession.isForceLoad()) {
            AppSession.startSession(context, appId, null, AppSession.isForceLoad());
        }
    }

    public abstract void setCallback(AdCallback _listener);

    public static void setSessionTag(String newSessionTag) {
        sessionTag = newSessionTag;
    }

    // Seconds between start and end, or 0 when either is missing
    public static long getDuration(String tag) {
        Long start = startTimes.get(tag);
        Long end = endTimes.get(tag);
        // An end time that is not after the start also gives 0. Example: start 1000, end 4500
        // gives 3500 / 1000 = 3, truncated.
        return start != null && end != null && end > start ? (end - start) / 1000 : 0;
    }
}

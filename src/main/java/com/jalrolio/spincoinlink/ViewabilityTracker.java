package com.jalrolio.spincoinlink;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Watches a view: from start() on, after the start delay and then every interval,
 * it checks how much of the view is on screen, and once that is at least the given percentage it
 * calls back once and stops.
 */
public class ViewabilityTracker {

    public interface Callback {
        void onViewable();
    }

    public final View view;
    public final int percent;
    public final Callback callback;
    public int startDelay;
    public int interval;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isViewable()) {
                stop();
                callback.onViewable();
            } else {
                handler.postDelayed(this, interval);
            }
        }
    };

    public ViewabilityTracker(View view, int percent, Callback callback) {
        this.view = view;
        this.percent = percent;
        this.callback = callback;
    }

    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void start() {
        handler.removeCallbacks(check);
        handler.postDelayed(check, startDelay);
    }

    public void stop() {
        handler.removeCallbacks(check);
    }

    public boolean isViewable() {
        Rect visible = new Rect();
        long area = (long) view.getWidth() * view.getHeight();
        return area > 0 && view.isShown() && view.getGlobalVisibleRect(visible)
                && (long) visible.width() * visible.height() * 100 >= area * percent;
    }
}

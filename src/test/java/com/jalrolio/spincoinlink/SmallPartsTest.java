/*
 * Robolectric unit tests for several small classes: the swipe-to-dismiss layout, the circle shape,
 * the list window and the resource registry, plus web-contents debugging through a shadow. The
 * drag helper builds a new measured layout on every call, plays one slow downward gesture and then
 * drives the settle animation by hand. It reports callbacks through the shared calls array, which
 * tests read after each call. The debugging test swaps WebView's static setter for a shadow that
 * records the flag.
 */
package com.jalrolio.spincoinlink;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    private final int[] calls = new int[2]; // onDragStart, onDismiss

    /** Drags the child of a bottom layout (child 300 high at top 0) down by dy, slowly, and lets go. */
    private SwipeDismissLayout drag(int dy) {
        // Reset here because calls is an instance field and one test drags twice; the counts
        // checked afterwards then belong to the last drag only.
        calls[0] = calls[1] = 0;
        View child = new View(RuntimeEnvironment.getApplication());
        SwipeDismissLayout layout = new SwipeDismissLayout(RuntimeEnvironment.getApplication());
        // A clickable View consumes ACTION_DOWN, so the gesture has a touch target and the MOVE
        // and UP still reach the layout even if the layout does not take the down itself.
        child.setClickable(true);
        // -1 is MATCH_PARENT for the width; the height of 300 matches params.height below.
        layout.addView(child, new RelativeLayout.LayoutParams(-1, 300));
        // Exact measure and layout give the child a real top of 0 in an 800-high parent, the same
        // 800 that params.maxY uses.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        SwipeDismissLayout.DismissParams params = new SwipeDismissLayout.DismissParams();
        params.gravity = SwipeDismissLayout.DismissParams.BOTTOM;
        params.height = 300;
        params.maxY = 800;
        layout.setParams(params); // threshold: endY * 2 + height / 3 = 100
        layout.setDismissListener(new SwipeDismissLayout.DismissListener() {
            public void onDragEnd() {}
            public void onDragStart() { calls[0]++; }
            public void onDismiss() { calls[1]++; }
        });
        // All three events pass t as downTime, which ties them to one gesture; the last argument
        // of obtain is metaState 0.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
        // The child follows the finger one to one until release, so drag(150) leaves its top at
        // 150 before any animation runs.
        assertEquals(dy, child.getTop());
        // Sixty 20 ms sleeps advance the clock about 1.2 s, and each computeScroll moves the
        // settle or slide-off animation a step.
        for (int i = 0; i < 60; i++) {
            SystemClock.sleep(20);
            layout.computeScroll();
        }
        // The dismissed flag must agree with onDismiss firing exactly once, whichever way the drag
        // ended.
        assertEquals(calls[1] == 1, layout.dismissed);
        return layout;
    }

    @Test
    public void swipePastThresholdDismissesAndShortSwipeSettlesBack() {
        // 150 is past the threshold of 100, so this drag must end in a dismissal.
        SwipeDismissLayout layout = drag(150);
        assertArrayEquals(new int[] {1, 1}, calls);
        assertEquals(layout.dismissParams.dismissedTop, layout.getChildAt(0).getTop()); // slid off below
        // 60 is short of 100, so the child must settle back to top 0 with no onDismiss.
        layout = drag(60);
        assertArrayEquals(new int[] {1, 0}, calls);
        assertEquals(0, layout.getChildAt(0).getTop());
    }

    @Test
    public void circleOfSmallerHalfAtCentre() {
        // Stays all zeros while draw does nothing, which is what the first assertion compares
        // against.
        float[] drawn = new float[3];
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn[0] = cx;
                drawn[1] = cy;
                drawn[2] = radius;
            }
        };
        CircleShape shape = new CircleShape();
        shape.draw(canvas, new Paint()); // no bounds: nothing drawn
        assertArrayEquals(new float[3], drawn, 0f);
        shape.bounds = new Rect(10, 20, 110, 80);
        shape.draw(canvas, new Paint());
        // Bounds 10..110 by 20..80 give centre (60, 50), width 100 and height 60, so the radius is
        // the smaller half, 30.
        assertArrayEquals(new float[] {60, 50, 30}, drawn, 0f);
    }

    @Test
    public void listWindowReadsThroughAndChecksRanges() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f"));
        ListWindow<String> window = new ListWindow<>(list);
        window.setRange(2, 5);
        // With the end index exclusive, range 2..5 covers c, d and e; List.equals compares them
        // element by element.
        assertEquals(Arrays.asList("c", "d", "e"), window);
        // Writing to the backing list shows through the window, because index 0 of the window
        // reads index 2 of the list.
        list.set(2, "x");
        assertEquals("x", window.get(0));
        // get(3) is past the window size of 3, setRange(4, 7) ends past the list size of 6, and
        // setRange(3, 2) is reversed.
        for (Runnable bad : new Runnable[] {() -> window.get(3), () -> window.get(-1),
                () -> window.setRange(4, 7), () -> window.setRange(3, 2)}) {
            assertThrows(IndexOutOfBoundsException.class, bad::run);
        }
    }

    @Test
    public void registryFindsWhatWasRegistered() {
        ResourceRegistry registry = new ResourceRegistry();
        ResourceKeys.ResourceKey key = new ResourceKeys.ResourceKey();
        ResourceValue value = registry.register(key, "name", "title");
        assertSame(value, registry.find(key));
        // A second key made the same way finds nothing, so a lookup matches only the registered
        // key; a null key gives null rather than an exception.
        assertNull(registry.find(new ResourceKeys.ResourceKey()));
        assertNull(registry.find(null));
    }

    /** Keeps what WebView's contents debugging was last set to. */
    @Implements(WebView.class)
    public static class DebuggingShadow extends ShadowWebView {
        /**
         * Boxed, so it stays null until the setter is first called.
         */
        static Boolean enabled;

        /**
         * Replaces the static WebView method for the tests that name this shadow, so the flag is
         * recorded here instead.
         */
        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @Config(shadows = DebuggingShadow.class)
    public void webDebuggingTurnsOffAgain() {
        // Passes only if DebugLog hands the flag straight to WebView, for false as well as true.
        DebugLog.setWebDebugging(true);
        assertTrue(DebuggingShadow.enabled);
        DebugLog.setWebDebugging(false);
        assertFalse(DebuggingShadow.enabled);
    }
}

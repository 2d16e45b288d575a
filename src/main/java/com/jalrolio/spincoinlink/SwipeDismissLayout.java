/*
 * Vertical swipe-to-dismiss layout built on ViewDragHelper. setParams must run first, because it
 * fills the derived DismissParams fields that the drag callbacks, onViewReleased and dismiss()
 * read. Touches reach the helper from onInterceptTouchEvent. On release the child settles either
 * back to endY or to dismissedTop, and computeScroll keeps that settle running frame by frame.
 * Once dismissed, every touch is intercepted.
 */
package com.jalrolio.spincoinlink;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeDismissLayout extends RelativeLayout {
    public ViewDragHelper dragHelper;
    /**
     * Once true, onViewReleased skips the dismissal checks and touches are intercepted.
     */
    public boolean dismissed;
    public DismissParams dismissParams;
    public DismissListener dismissListener;

    public static final int peekOffset = DensityUtil.dp(28);
    public static final int bottomMargin = DensityUtil.dp(64);

    public SwipeDismissLayout(Context context) {
        super(context);
        // Lets the dragged child draw outside this layout's bounds, for example while it slides
        // off-screen.
        setClipChildren(false);
        initDragHelper();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0F, new ViewDragHelper.Callback() {
            public int top;

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Any child can be captured by any pointer.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Pins the child at dismissParams.left, so drags move it only vertically.
                return dismissParams.left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Last proposed top, read by onViewReleased to decide on dismissal.
                this.top = top;
                if (dismissParams.gravity == DismissParams.BOTTOM) {
                    // Fires on every clamp call at or past maxY, so onDragEnd can repeat within
                    // one drag.
                    if (top >= dismissParams.maxY && dismissListener != null) {
                        dismissListener.onDragEnd();
                    }
                    // Keeps the child from rising above endY; TOP gravity mirrors this below endY.
                    if (top < dismissParams.endY) return dismissParams.endY;
                } else {
                    if (top <= dismissParams.maxY && dismissListener != null) {
                        dismissListener.onDragEnd();
                    }
                    if (top > dismissParams.endY) return dismissParams.endY;
                }
                return top;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // Default is to settle back to the resting position.
                int finalTop = dismissParams.endY;
                if (!dismissed) {
                    if (dismissParams.gravity == DismissParams.BOTTOM) {
                        // Dismisses when dragged past the threshold or flung downward faster than
                        // dismissVelocity.
                        if (top > dismissParams.dismissThreshold || yvel > dismissParams.dismissVelocity) {
                            finalTop = dismissParams.dismissedTop;
                            dismissed = true;
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                        }
                    } else {
                        // Mirrored for TOP: both values are negative, so smaller means farther or
                        // faster upward.
                        if (top < dismissParams.dismissThreshold || yvel < dismissParams.dismissVelocity) {
                            finalTop = dismissParams.dismissedTop;
                            dismissed = true;
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                        }
                    }
                }
                // Returns true while movement remains; the invalidation makes computeScroll carry
                // the settle on.
                if (dragHelper.settleCapturedViewAt(dismissParams.left, finalTop)) {
                    ViewCompat.postInvalidateOnAnimation(SwipeDismissLayout.this);
                }
            }

        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle one step per frame and requests another frame until it finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dismissed) {
            // After dismissal, every touch is taken here so children get none.
            return true;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            if (dismissListener != null) {
                dismissListener.onDragStart();
            }
        }
        // Feeds each event to the helper but returns false, so children still receive touches.
        dragHelper.processTouchEvent(ev);
        return false;
    }

    public void setParams(DismissParams params) {
        dismissParams = params;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        // This simplifies to screenHeight + bottomMargin, which puts dismissedTop just below the
        // screen. For example, screenHeight 2000 and bottomMargin 192 give 2192.
        params.dismissedTop = params.height + params.startY + (screenHeight - params.height - params.startY) + bottomMargin;
        params.dismissVelocity = DensityUtil.dp(3000);
        if (params.gravity == DismissParams.TOP) {
            // For TOP the child leaves upward. Height 300 and peekOffset 84 give dismissedTop -384
            // and, by integer division, a threshold of -128.
            params.dismissedTop = -params.height - peekOffset;
            // Negated so the yvel < dismissVelocity test in onViewReleased matches upward flings.
            params.dismissVelocity = -params.dismissVelocity;
            params.dismissThreshold = params.dismissedTop / 3;
        } else {
            // For example, endY 100 and height 300 give a threshold of 300.
            params.dismissThreshold = params.endY * 2 + params.height / 3;
        }
    }

    public static class DismissParams {
        public static final int TOP = 0;
        public static final int BOTTOM = 1;
        public int startY;
        public int endY;
        public int maxY;
        public int left;
        public int gravity;
        public int height;

        public int originY;
        /**
         * setParams overwrites dismissThreshold, dismissedTop and dismissVelocity; the caller
         * supplies the other fields.
         */
        public int dismissThreshold;
        public int dismissedTop;
        public int dismissVelocity;

    }

    public interface DismissListener {
        void onDragEnd();

        void onDragStart();

        void onDismiss();
    }

    public void dismiss() {
        int dismissedTop = dismissParams.dismissedTop;
        // Set before the slide so touches are intercepted during it; onDismiss is not called here.
        dismissed = true;
        dragHelper.smoothSlideViewTo(this, getLeft(), dismissedTop);
        ViewCompat.postInvalidateOnAnimation(this);
    }
}

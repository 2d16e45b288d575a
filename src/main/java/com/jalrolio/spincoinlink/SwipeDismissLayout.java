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
    public boolean dismissed;
    public DismissParams layoutParams;
    public DismissListener dismissListener;

    public static final int peekOffset = DensityUtil.dp(28);
    public static final int bottomMargin = DensityUtil.dp(64);

    public SwipeDismissLayout(Context context) {
        super(context);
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
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return layoutParams.currentY;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                this.top = top;
                if (layoutParams.gravity == DismissParams.BOTTOM) {
                    if (top >= layoutParams.maxY && dismissListener != null) {
                        dismissListener.onDragEnd();
                    }
                    if (top < layoutParams.endY) return layoutParams.endY;
                } else {
                    if (top <= layoutParams.maxY && dismissListener != null) {
                        dismissListener.onDragEnd();
                    }
                    if (top > layoutParams.endY) return layoutParams.endY;
                }
                return top;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                int finalTop = layoutParams.endY;
                if (!dismissed) {
                    if (layoutParams.gravity == DismissParams.BOTTOM) {
                        if (top > layoutParams.velocityMax || yvel > layoutParams.velocityX) {
                            finalTop = layoutParams.velocityY;
                            dismissed = true;
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                        }
                    } else {
                        if (top < layoutParams.velocityMax || yvel < layoutParams.velocityX) {
                            finalTop = layoutParams.velocityY;
                            dismissed = true;
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                        }
                    }
                }
                if (dragHelper.settleCapturedViewAt(layoutParams.currentY, finalTop)) {
                    ViewCompat.postInvalidateOnAnimation(SwipeDismissLayout.this);
                }
            }

        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dismissed) {
            return true;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            if (dismissListener != null) {
                dismissListener.onDragStart();
            }
        }
        dragHelper.processTouchEvent(ev);
        return false;
    }

    public void setParams(DismissParams params) {
        layoutParams = params;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        params.velocityY = params.height + params.startY + (screenHeight - params.height - params.startY) + bottomMargin;
        params.velocityX = DensityUtil.dp(3000);
        if (params.gravity == DismissParams.TOP) {
            params.velocityY = -params.height - peekOffset;
            params.velocityX = -params.velocityX;
            params.velocityMax = params.velocityY / 3;
        } else {
            params.velocityMax = params.endY * 2 + params.height / 3;
        }
    }

    public static class DismissParams {
        public static final int TOP = 0;
        public static final int BOTTOM = 1;
        public int startY;
        public int endY;
        public int maxY;
        public int currentY;
        public int gravity;
        public int height;

        public int originY;
        public int velocityMax;
        public int velocityY;
        public int velocityX;

    }

    public interface DismissListener {
        void onDragEnd();

        void onDragStart();

        void onDismiss();
    }

    public void dismiss() {
        int velocityY = layoutParams.velocityY;
        dismissed = true;
        dragHelper.smoothSlideViewTo(this, getLeft(), velocityY);
        ViewCompat.postInvalidateOnAnimation(this);
    }
}

package com.google.android.material.behavior;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.concurrent.atomic.AtomicInteger;

public final class SwipeDismissCallback extends ViewDragHelper.Callback {
    public final SwipeDismissBehavior behavior;
    public int initialLeft;
    public int activePointerId = -1;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    // View captured: remember pointer and start position, keep the parent from intercepting touches
    @Override
    public final void onViewCaptured(View view, int pointerId) {
        // The pointer id is kept until release, where onViewReleased resets it, so tryCaptureView refuses
        // capture by any other pointer in the meantime.
        this.activePointerId = pointerId;
        this.initialLeft = view.getLeft();
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
    }

    // Fades the view out between the start and end swipe distances
    @Override
    public final void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
        float width = (float) child.getWidth();
        SwipeDismissBehavior behavior = this.behavior;
        float startDistance = width * behavior.alphaStartSwipeDistance;
        float endDistance = ((float) child.getWidth()) * behavior.alphaEndSwipeDistance;
        float distance = (float) Math.abs(left - this.initialLeft);
        if (distance <= startDistance) {
            child.setAlpha(1.0f);
        } else if (distance >= endDistance) {
            child.setAlpha(0.0f);
        } else {
            // This is a linear fade between the two distances. With width 200, alphaStartSwipeDistance 0.1 and alphaEndSwipeDistance 0.6
            // they are 20 and 120, so a 70 px drag gives 1 - 50/100 = 0.5. This branch is only
            // reached when endDistance > startDistance, so the division never divides by zero.
            child.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - startDistance) / (endDistance - startDistance))), 1.0f));
        }
    }

    // Settles the view back in place or off to one side, depending on velocity and distance
    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        boolean dismiss = true;
        int targetLeft;
        this.activePointerId = -1;
        int width = child.getWidth();
        SwipeDismissBehavior behavior = this.behavior;
        // A fling decides by direction alone. ANY accepts either sign. START_TO_END needs positive
        // xvel, or negative when isRtl. END_TO_START is the reverse, and any other value never dismisses.
        if (xvel != 0.0f) {
            boolean isRtl = ViewCompat.getLayoutDirection(child) == 1;
            int swipeDirection = behavior.swipeDirection;
            if (swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_ANY) {
                dismiss = true;
            } else if (swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
                if (isRtl) {
                    if (!(xvel < 0.0f)) {
                        dismiss = false;
                    }
                } else if (!(xvel > 0.0f)) {
                    dismiss = false;
                }
            } else if (swipeDirection != SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
                dismiss = false;
            } else if (isRtl) {
                if (!(xvel > 0.0f)) {
                    dismiss = false;
                }
            } else if (!(xvel < 0.0f)) {
                dismiss = false;
            }
        } else {
            // Without velocity, the view is dismissed only once it has been dragged at least half
            // its width. For a width of 300, |left| must reach 150, and 149 sends it back.
            int left = child.getLeft() - this.initialLeft;
            int halfWidth = Math.round(((float) child.getWidth()) * 0.5f);
            if (Math.abs(left) < halfWidth) {
                dismiss = false;
            }
        }
        // A kept view returns to initialLeft. A dismissed view moves a full width away: left for
        // negative xvel, otherwise toward the side it was dragged to.
        if (!dismiss) {
            targetLeft = this.initialLeft;
        } else if (!(xvel < 0.0f)) {
            targetLeft = child.getLeft() >= this.initialLeft ? this.initialLeft + width : this.initialLeft - width;
        } else {
            targetLeft = this.initialLeft - width;
        }
        // The runnable carries whether the view is being dismissed. It is posted while settling
        // has work to do; a view already at its target is settled, so it runs at once and reports.
        SwipeSettleRunnable settleRunnable = new SwipeSettleRunnable(behavior, child, dismiss);
        if (behavior.viewDragHelper.settleCapturedViewAt(targetLeft, child.getTop())) {
            ViewCompat.postOnAnimation(child, settleRunnable);
        } else {
            settleRunnable.run();
        }
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        int activeId = this.activePointerId;
        // Capture is allowed when no pointer is active or the same pointer comes back, and only if
        // behavior.canSwipeDismissView accepts the child.
        return (activeId == -1 || activeId == pointerId) && this.behavior.canSwipeDismissView(child);
    }

    // Limits the horizontal drag to the allowed swipe direction
    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        int min;
        int max;
        boolean isRtl = ViewCompat.getLayoutDirection(child) == 1;
        int swipeDirection = this.behavior.swipeDirection;
        // The clamp spans one width from initialLeft. START_TO_END allows only the positive side (the
        // negative side when isRtl), END_TO_START the opposite, and other values allow both. With
        // initialLeft 0, width 300, START_TO_END and not isRtl, -40 clamps to 0 and 350 to 300.
        if (swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
            if (isRtl) {
                min = this.initialLeft - child.getWidth();
                max = this.initialLeft;
            } else {
                min = this.initialLeft;
                max = min + child.getWidth();
            }
        } else if (swipeDirection != SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
            min = this.initialLeft - child.getWidth();
            max = child.getWidth() + this.initialLeft;
        } else if (isRtl) {
            min = this.initialLeft;
            max = min + child.getWidth();
        } else {
            min = this.initialLeft - child.getWidth();
            max = this.initialLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // Returning the current top keeps the view from moving vertically.
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        // The horizontal drag range is one view width.
        return child.getWidth();
    }
}

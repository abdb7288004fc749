/*
 * Each test builds the copied class it checks from scratch on the Robolectric application Context
 * and asserts on fields and return values that the class's own code produces, so no test depends
 * on another's state. dragAndRelease is the one shared helper. It feeds a real ViewDragHelper
 * synthetic touches and advances the shadow clock until the settle animation ends.
 */
package com.google.android.material.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.drawable.AnimatorDrawableController;
import app.drawable.DrawableContainer;
import app.drawable.DrawableContainerState;
import app.drawable.FrameInterpolator;
import app.motion.MotionSpec;
import app.motion.MotionTiming;
import app.util.SunTimeCalculator;
import app.util.ViewInflater;
import dialog.OutsideTouchListener;

/** The rules that the copied library pieces carry, through their own code. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawableStateGrowsByTenAndInflatesDeferredChildrenOnFirstUse() {
        // A container built with no source state and with real resources starts with an empty
        // state whose arrays hold ten slots.
        DrawableContainerState state = new DrawableContainer(null, context.getResources()).state;
        for (int i = 0; i < 10; i++) {
            // addChild returns the index it used, so the first ten children get 0 to 9.
            assertEquals(i, state.addChild(new ColorDrawable(i)));
        }
        assertEquals(10, state.drawables.length);
        // The eleventh child does not fit, so the arrays grow by ten to 20, the state sets
        // together with the drawables.
        assertEquals(10, state.addChild(new ColorDrawable(10)));
        assertEquals(20, state.drawables.length);
        assertEquals(20, state.stateSets.length);

        // Built from an existing state with null resources, the copy knows the count of 11 but
        // holds no drawables yet; the children wait in deferredStates until they are asked for.
        DrawableContainerState copy = new DrawableContainer(state, null).state;
        assertEquals(11, copy.childCount);
        assertNull(copy.drawables[3]);
        Drawable third = copy.getChildAt(3);
        // getChildAt makes a new drawable from the deferred state instead of sharing the original
        // object, and keeps it, so a second call returns the same instance.
        assertNotSame(state.drawables[3], third);
        assertEquals(3, ((ColorDrawable) third).getColor());
        assertSame(third, copy.getChildAt(3));
        // inflateDeferredChildren builds every child still waiting, index 10 included, and then
        // drops the deferred list.
        copy.inflateDeferredChildren();
        assertNull(copy.deferredStates);
        assertNotNull(copy.drawables[10]);
    }

    @Test
    public void frameInterpolatorGivesEachFrameItsOwnDuration() {
        AnimationDrawable frames = new AnimationDrawable();
        frames.addFrame(new ColorDrawable(1), 100);
        frames.addFrame(new ColorDrawable(2), 300);
        AnimatorDrawableController forward = new AnimatorDrawableController(frames, false, false);
        // Frames of 100 and 300 ms make the animator run 400 ms in total.
        assertEquals(400, forward.animator.getDuration());
        FrameInterpolator timing = (FrameInterpolator) forward.animator.getInterpolator();
        // At 40 ms the animation is still in the first frame: 0/2 + 40/400 = 0.1, since each
        // expected value is the frame index over the frame count plus the time spent in that frame
        // over the 400 ms total.
        assertEquals(0.1f, timing.getInterpolation(0.1f), 1e-4f);
        // 200 ms in: the first frame's 100 ms are over, 100 ms of the second have passed.
        assertEquals(0.75f, timing.getInterpolation(0.5f), 1e-4f);
        FrameInterpolator reversed = new FrameInterpolator(frames, true);
        // Reversed, the 300 ms frame comes first, so 0.875 (350 ms) is 50 ms into the 100 ms
        // frame: 1/2 + 50/400.
        assertEquals(0.5f + 0.125f, reversed.getInterpolation(0.875f), 1e-4f);
    }

    @Test
    public void motionSpecTakesEachObjectAnimatorsTimingWithMaterialCurves() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(new View(context), "alpha", 0f, 1f);
        fade.setStartDelay(10);
        fade.setDuration(200);
        fade.setInterpolator(new AccelerateInterpolator());
        fade.setRepeatCount(2);
        ObjectAnimator move = ObjectAnimator.ofFloat(new View(context), "translationX", 0f, 5f);
        ObjectAnimator grow = ObjectAnimator.ofFloat(new View(context), "scaleX", 0f, 1f);
        grow.setInterpolator(new DecelerateInterpolator());
        MotionSpec spec = MotionSpec.createFromAnimators(new ArrayList<>(Arrays.asList(fade, move, grow)));
        // timings is keyed by each ObjectAnimator's property name.
        MotionTiming alpha = (MotionTiming) spec.timings.get("alpha");
        // Delay, duration and repeat count are copied from the animator as they were set.
        assertEquals(10, alpha.delay);
        assertEquals(200, alpha.duration);
        assertEquals(2, alpha.repeatCount);
        // Accelerating motion keeps an accelerating curve, decelerating motion a decelerating one.
        assertTrue(alpha.interpolator instanceof FastOutLinearInInterpolator);
        // grow had a DecelerateInterpolator and gets LinearOutSlowIn, while move, left with the
        // animator's default interpolator, gets FastOutSlowIn.
        assertTrue(((MotionTiming) spec.timings.get("scaleX")).interpolator instanceof LinearOutSlowInInterpolator);
        assertTrue(((MotionTiming) spec.timings.get("translationX")).interpolator instanceof FastOutSlowInInterpolator);
        try {
            // A ValueAnimator that is not an ObjectAnimator has to be rejected with
            // IllegalArgumentException.
            MotionSpec.createFromAnimators(new ArrayList<>(Arrays.asList(ValueAnimator.ofInt(0, 1))));
            throw new AssertionError("a plain ValueAnimator was accepted");
        } catch (IllegalArgumentException expected) {
            // only ObjectAnimators carry a property
        }
    }

    @Test
    public void swipeCallbackClampsToTheSwipeDirectionAndFadesBetweenTheDistances() {
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
        behavior.setStartAlphaSwipeDistance(0.1f);
        behavior.setEndAlphaSwipeDistance(0.6f);
        SwipeDismissCallback callback = new SwipeDismissCallback(behavior);
        View child = new View(context);
        child.layout(0, 0, 200, 50);
        // The clamps below are measured from the captured view, which has left 0 and width 200, so
        // start-to-end allows 0 to 200.
        callback.onViewCaptured(child, 7);
        // In a left-to-right layout, a move left of the start is held at 0 and a move past the
        // width is held at 200.
        assertEquals(0, callback.clampViewPositionHorizontal(child, -40, 0));
        assertEquals(200, callback.clampViewPositionHorizontal(child, 350, 0));
        assertEquals(120, callback.clampViewPositionHorizontal(child, 120, 0));
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
        // The direction is read when clamping, so changing it after capture still applies; ANY
        // allows a full width either way, so -300 stops at -200.
        assertEquals(-200, callback.clampViewPositionHorizontal(child, -300, 0));
        // Another pointer cannot take the captured view.
        assertEquals(false, callback.tryCaptureView(child, 8));

        // Alpha falls linearly from 1 at 0.1 of the width (20 px) to 0 at 0.6 (120 px): at 70 px
        // it is (120 - 70) / (120 - 20) = 0.5.
        callback.onViewPositionChanged(child, 70, 0, 70, 0);
        assertEquals(0.5f, child.getAlpha(), 1e-4f);
        callback.onViewPositionChanged(child, 10, 0, 10, 0);
        assertEquals(1f, child.getAlpha(), 1e-4f);
        // The distance counts in either direction from the start, so -150 is beyond 120 and fully
        // transparent.
        callback.onViewPositionChanged(child, -150, 0, -150, 0);
        assertEquals(0f, child.getAlpha(), 1e-4f);
    }

    /**
     * Drags the child slowly (no fling) to x, releases it, and lets it settle; gives its final left.
     * The behavior's listener adds each view that it is told was dismissed to dismissed.
     */
    private int dragAndRelease(int x, ArrayList<View> dismissed) {
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        // The listener only collects dismissed views and ignores drag state changes.
        behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
            @Override
            public void onDismiss(View view) {
                dismissed.add(view);
            }

            @Override
            public void onDragStateChanged(int state) {
            }
        });
        SwipeDismissCallback callback = new SwipeDismissCallback(behavior);
        FrameLayout parent = new FrameLayout(context);
        View child = new View(context);
        parent.addView(child);
        parent.layout(0, 0, 600, 100);
        // The child is 200 wide at the parent's left, so a dismissed view ends at left 200 and a
        // returned one at 0.
        child.layout(0, 0, 200, 50);
        ViewDragHelper helper = ViewDragHelper.create(parent, callback);
        // The behavior gets the same helper that the test feeds touches to and settles with below.
        behavior.viewDragHelper = helper;
        long time = SystemClock.uptimeMillis();
        // A touch at x 10 lands inside the child, so the helper asks the callback to capture it.
        helper.processTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int at = 20; at <= x; at += 10) {
            // A full second between 10 px moves keeps the tracked velocity far below fling speed,
            // so the outcome depends on distance alone.
            time += 1000;
            helper.processTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, at, 10, 0));
        }
        // The release comes another second later at x itself, adding no movement.
        helper.processTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, 10, 0));
        // Up to 200 frames of 16 ms; continueSettling(false) returns false once the view has
        // arrived or nothing is settling.
        for (int i = 0; i < 200 && helper.continueSettling(false); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        // The final left tells the outcome: 200 for dismissed, 0 for returned.
        return child.getLeft();
    }

    @Test
    public void swipeCallbackDismissesAViewDraggedHalfItsWidthAndReturnsTheRest() {
        ArrayList<View> dismissed = new ArrayList<>();
        // The drag to 160 moves the view 150 px, past half of its 200 width, so it settles out at
        // 200; the drag to 60 moves it only 50 px and it comes back to 0.
        assertEquals(200, dragAndRelease(160, dismissed));
        assertEquals(0, dragAndRelease(60, dismissed));
        // Dragged the full width, the view has nothing left to settle and is dismissed at once.
        assertEquals(200, dragAndRelease(260, dismissed));
        // The 160 px drag ends at 200, but by the time dragAndRelease returns only the full-width
        // drag, which needed no settling, has reached the listener.
        assertEquals(1, dismissed.size());
    }

    @Test
    public void sunTimesTellDayFromNightAndPolarDaysFromPolarNights() {
        SunTimeCalculator sun = new SunTimeCalculator();
        long june21Utc = 1782000000000L;
        // Moscow: 09:00 UTC is day, 23:00 UTC is night.
        sun.computeSunTimes(june21Utc + 9 * 3600000L, 55.75, 37.62);
        // sunState is 0 for day and 1 for night, as the cases below expect.
        assertEquals(0, sun.sunState);
        assertTrue(sun.sunrise < june21Utc + 9 * 3600000L && june21Utc + 9 * 3600000L < sun.sunset);
        sun.computeSunTimes(june21Utc + 23 * 3600000L, 55.75, 37.62);
        assertEquals(1, sun.sunState);
        // Far north the sun neither rises in December nor sets in June.
        sun.computeSunTimes(june21Utc, 80, 15);
        assertEquals(0, sun.sunState);
        assertEquals(-1L, sun.sunrise);
        // 183 days later (183 × 86 400 000 ms) is polar night: the state is night and sunset is
        // -1.
        sun.computeSunTimes(june21Utc + 183L * 86400000L, 80, 15);
        assertEquals(1, sun.sunState);
        assertEquals(-1L, sun.sunset);
    }

    @Test
    public void viewInflaterCachesEachConstructorByName() throws Exception {
        ViewInflater inflater = new ViewInflater();
        // The Context goes into constructorArgs[0] before any view is made, so the constructor
        // call has it.
        inflater.constructorArgs[0] = context;
        View first = inflater.createViewByName(context, "TextView", "android.widget.");
        assertTrue(first instanceof TextView);
        // The cache key is the bare name without its prefix, and the value is the (Context,
        // AttributeSet) constructor.
        assertEquals(TextView.class.getConstructor(Context.class, android.util.AttributeSet.class),
                ViewInflater.constructorCache.get("TextView"));
        // Cached by the short name: the prefix is not looked at again.
        assertTrue(inflater.createViewByName(context, "TextView", "no.such.prefix.") instanceof TextView);
        // A class that cannot be found under the prefix gives null instead of an exception.
        assertNull(inflater.createViewByName(context, "NoSuchView", "android.widget."));
    }

    @Test
    public void outsideTouchListenerLeavesTouchesOnTheContentAndHandsTheRestToTheDialog() {
        ArrayList<Integer> received = new ArrayList<>();
        // The dialog only records the action of each event it receives.
        Dialog dialog = new Dialog(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                received.add(event.getAction());
                return true;
            }
        };
        FrameLayout root = new FrameLayout(context);
        FrameLayout content = new FrameLayout(context);
        content.setId(android.R.id.content);
        root.addView(content);
        root.layout(0, 0, 400, 400);
        content.layout(0, 0, 100, 100);
        // With content covering 0 to 100 on both axes and a left of 10 in the rect, the
        // expectations treat (50, 50) as inside the content and x 5 as outside.
        OutsideTouchListener listener = new OutsideTouchListener(dialog, new Rect(10, 20, 0, 0));
        // A touch inside the content is left to the views: onTouch returns false and the dialog
        // receives nothing.
        assertEquals(false, listener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        assertTrue(received.isEmpty());
        // The outside touch reaches the dialog as ACTION_OUTSIDE rather than as the original UP,
        // and onTouch reports it handled.
        assertEquals(true, listener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 50, 0)));
        assertEquals(Arrays.asList(MotionEvent.ACTION_OUTSIDE), received);
    }
}

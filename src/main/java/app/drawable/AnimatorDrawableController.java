/*
 * Plays an AnimationDrawable's frames by running an ObjectAnimator over its currentIndex property,
 * and exposes start, stop and reverse through Transition. The constructor sets the frame range and
 * a FrameInterpolator, whose duration also becomes the animator's length. Stop cancels the
 * animator rather than ending it.
 */
package app.drawable;

import support.Transition;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;

public final class AnimatorDrawableController extends Transition {
    public final boolean mirrored;
    public final ObjectAnimator animator;

    public AnimatorDrawableController(AnimationDrawable animationDrawable, boolean reversed, boolean mirrored) {
        int numberOfFrames = animationDrawable.getNumberOfFrames();
        // With 5 frames, reversed runs from index 4 down to 0 and forward runs from 0 up to 4; a
        // single frame gives 0 to 0 either way.
        int fromFrame = reversed ? numberOfFrames - 1 : 0;
        int toFrame = 0;
        if (!reversed) {
            toFrame = numberOfFrames - 1;
        }
        FrameInterpolator frameInterpolator = new FrameInterpolator(animationDrawable, reversed);
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(animationDrawable, "currentIndex", new int[]{fromFrame, toFrame});
        if (Build.VERSION.SDK_INT >= 18) {
            // setAutoCancel exists only from API 18. With it set, starting this animator cancels
            // other running animators on the same target and property.
            objectAnimator.setAutoCancel(true);
        }
        objectAnimator.setDuration(frameInterpolator.duration);
        objectAnimator.setInterpolator(frameInterpolator);
        this.mirrored = mirrored;
        this.animator = objectAnimator;
    }

    @Override
    public final boolean isMirrored() {
        return this.mirrored;
    }

    @Override
    public final void reverse() {
        this.animator.reverse();
    }

    @Override
    public final void start() {
        this.animator.start();
    }

    @Override
    public final void stop() {
        this.animator.cancel();
    }
}

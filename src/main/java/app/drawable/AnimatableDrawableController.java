/*
 * Lets callers start and stop an Animatable through the Transition interface. The kind field picks
 * how: kind 0 calls the Animatable directly, and any other kind first casts it to
 * AnimatedVectorDrawableCompat, so a non-zero kind needs an object of that type or the cast throws
 * ClassCastException.
 */
package app.drawable;

import support.Transition;

import android.graphics.drawable.Animatable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public final class AnimatableDrawableController extends Transition {
    public final int kind;
    public final Animatable animatable;

    public AnimatableDrawableController(Animatable animatable, int kind) {
        this.kind = kind;
        this.animatable = animatable;
    }

    @Override
    public final void start() {
        switch (this.kind) {
            case 0:
                this.animatable.start();
                return;
            default:
                ((AnimatedVectorDrawableCompat) this.animatable).start();
                return;
        }
    }

    @Override
    public final void stop() {
        switch (this.kind) {
            case 0:
                this.animatable.stop();
                return;
            default:
                ((AnimatedVectorDrawableCompat) this.animatable).stop();
                return;
        }
    }
}

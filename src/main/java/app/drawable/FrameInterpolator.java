package app.drawable;

import android.animation.TimeInterpolator;
import android.graphics.drawable.AnimationDrawable;

/**
 * Maps an animation's elapsed fraction to a frame index fraction, so that each frame of an
 * AnimationDrawable stays on screen for its own duration. duration is the sum of the frames'.
 */
public final class FrameInterpolator implements TimeInterpolator {
    public final int[] frameDurations;
    public final int duration;

    public FrameInterpolator(AnimationDrawable drawable, boolean reversed) {
        int frames = drawable.getNumberOfFrames();
        frameDurations = new int[frames];
        int total = 0;
        for (int i = 0; i < frames; i++) {
            frameDurations[i] = drawable.getDuration(reversed ? frames - 1 - i : i);
            total += frameDurations[i];
        }
        duration = total;
    }

    @Override
    public float getInterpolation(float input) {
        int frames = frameDurations.length;
        int left = (int) (input * duration + 0.5f);
        int frame = 0;
        while (frame < frames && left >= frameDurations[frame]) {
            left -= frameDurations[frame];
            frame++;
        }
        float within = frame < frames && duration > 0 ? left / (float) duration : 0f;
        return frames == 0 ? 0f : frame / (float) frames + within;
    }
}

package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class MotionUtils {

  static {
    new DecelerateInterpolator();
  }

  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

  public static final FastOutSlowInInterpolator fastOutSlowInSpline = new FastOutSlowInInterpolator();
  public static final LinearOutSlowInInterpolator linearOutSlowInSpline = new LinearOutSlowInInterpolator();
  public static final FastOutLinearInInterpolator fastOutLinearInSpline = new FastOutLinearInInterpolator();

  /**
   * Unclamped: fractions outside 0..1 extrapolate. Example: lerp(10, 20, 0.25) = 12.5 and lerp(10,
   * 20, 1.5) = 25.
   */
  public static float lerp(float startValue, float endValue, float fraction) {
    return (endValue - startValue) * fraction + startValue;
  }

  public static float lerpInRange(float startValue, float endValue, float startInput, float endInput, float input) {
    // The two early returns clamp the output to the range. They also keep equal bounds from
    // reaching the division, so it never divides by zero.
    if(input <= startInput) return startValue;
    if(input >= endInput) return endValue;
    float fraction = (input-startInput) / (endInput-startInput);
    return lerp(startValue, endValue, fraction);
  }

  public static int lerpInt(int startValue, int endValue, float fraction) {
    // Rounded to the nearest int. Example: lerpInt(0, 10, 0.26) = round(2.6) = 3.
    return Math.round(fraction * (endValue - startValue)) + startValue;
  }
}

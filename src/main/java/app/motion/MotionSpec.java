package app.motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

// A specification for a motion timing pattern.
public final class MotionSpec {
	public final SimpleArrayMap timings = new SimpleArrayMap();
	public final SimpleArrayMap propertyValues = new SimpleArrayMap();

	/**
	 * Returns null when the resource inflates to null or when anything throws. That includes a
	 * child that is not an ObjectAnimator; the error is logged, not rethrown.
	 */
	public static MotionSpec createFromResource(Context context, int resId) {
		try {
			Animator animator = AnimatorInflater.loadAnimator(context, resId);
			if (animator instanceof AnimatorSet) {
				// Only direct children are used, so a nested AnimatorSet reaches
				// createFromAnimators and fails there.
				ArrayList<Animator> animators = ((AnimatorSet) animator).getChildAnimations();
				return createFromAnimators(animators);
			}
			if (animator != null) {
				ArrayList<Animator> animators = new ArrayList<>();
				animators.add(animator);
				return createFromAnimators(animators);
			}
		} catch (Exception e) {
			android.util.Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(resId), e);
		}
		return null;
	}

	/**
	 * Both maps are keyed by property name, so a later animator for the same property overwrites
	 * an earlier one.
	 */
	public static MotionSpec createFromAnimators(ArrayList<Animator> animators) {
		MotionSpec spec = new MotionSpec();
		for (int i = 0, count = animators.size(); i < count; i++) {
			Animator animator = (Animator) animators.get(i);
			if(!(animator instanceof ObjectAnimator)) {
				throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
			}
			ObjectAnimator objectAnimator = (ObjectAnimator) animator;

			String key;
			key = objectAnimator.getPropertyName();
			spec.propertyValues.put(key, objectAnimator.getValues());

			key = objectAnimator.getPropertyName();
			
			long delay = objectAnimator.getStartDelay();
			long duration = objectAnimator.getDuration();
			
			TimeInterpolator interpolator = objectAnimator.getInterpolator();
			// A null or AccelerateDecelerate interpolator becomes fastOutSlowIn. Accelerate becomes
			// the accelerating fastOutLinearIn spline and Decelerate the decelerating
			// linearOutSlowIn one; any other interpolator is kept as is.
			if((interpolator instanceof AccelerateDecelerateInterpolator) || (interpolator == null)) {
				interpolator = MotionUtils.fastOutSlowInSpline;
			} else if(interpolator instanceof AccelerateInterpolator) {
				interpolator = MotionUtils.fastOutLinearInSpline;
			} else if(interpolator instanceof DecelerateInterpolator) {
				interpolator = MotionUtils.linearOutSlowInSpline;
			}

			MotionTiming timing = new MotionTiming(delay, duration, interpolator);
			// Repeat settings are copied onto the timing after construction.
			timing.repeatCount = objectAnimator.getRepeatCount();
			timing.repeatMode = objectAnimator.getRepeatMode();

			spec.timings.put(key, timing);
		}
		return spec;
	}

	/**
	 * Equality and hashCode look at timings only; propertyValues does not take part.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MotionSpec)) return false;
		MotionSpec otherSpec = (MotionSpec) o;
		return this.timings.equals(otherSpec.timings);
	}

	public int hashCode() {
		return this.timings.hashCode();
	}

	public String toString() {
		// Uses the identity hash, so two equal specs still print differently.
		return "\n" + MotionSpec.class.getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
	}
}

/*
 * Holds the shared, copyable state of a DrawableContainer: the child drawables, their state sets,
 * and cached measurements (padding, size, opacity), each guarded by a checked or computed flag.
 * The copy constructor carries settings over from a source state. It defers any child that has a
 * ConstantState, so that child is built only when getChildAt or inflateDeferredChildren asks for
 * it. It shares the stateSets, stateCache and stateList objects with the source. addChild clears
 * the cached measurements, and newDrawable makes containers that all point at this one state.
 */
package app.drawable;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.StateSet;

public final class DrawableContainerState extends Drawable.ConstantState {
    public boolean variablePadding;
    public boolean constantSize;
    public boolean dither;
    public int enterFadeDuration;
    public int exitFadeDuration;
    /**
     * Container set as the Drawable.Callback of each child added by addChild or built from a
     * deferred state.
     */
    public final DrawableContainer callback;
    public Resources resources;
    /**
     * Screen density in dpi. The copy constructor compares it with the source's density to decide
     * whether cached pixel sizes can be reused; it is never 0 after construction.
     */
    public int density;
    public int baseChangingConfigurations;
    /**
     * ORs in the changing configurations of each added child; getChangingConfigurations combines
     * it with baseChangingConfigurations.
     */
    public int changingConfigurations;
    public boolean canConstantState;
    public boolean checkedConstantState;
    public int layoutDirection;
    public boolean autoMirrored;
    public ColorFilter colorFilter;
    public boolean hasColorFilter;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintList;
    public boolean hasTintMode;
    public Rect padding;
    public boolean paddingChecked;
    public int maxWidth;
    public int maxHeight;
    public int maxMinimumWidth;
    public int maxMinimumHeight;
    public boolean sizeComputed;
    public int opacity;
    public boolean opacityChecked;
    public boolean statefulChecked;
    /**
     * Capacity can exceed childCount. A slot below childCount can be null while its child still
     * waits in deferredStates.
     */
    public Drawable[] drawables;
    public int childCount;
    /**
     * Maps child index to the ConstantState of a child not built yet. It is set to null once it is
     * drained.
     */
    public SparseArray deferredStates;
    /**
     * stateSets[i] is the state set that indexOfStateSet tests for child i; addChild grows it
     * together with drawables.
     */
    public int[][] stateSets;
    public LongSparseArray stateCache;
    public SparseArrayCompat stateList;

    /**
     * With a null source, this builds an empty state with room for 10 children; otherwise it
     * copies the source's settings and, where still valid, its cached values.
     */
    public DrawableContainerState(DrawableContainerState drawableContainerState, DrawableContainer drawableContainer, Resources resources) {
        int i = 0;
        this.variablePadding = false;
        this.constantSize = false;
        this.dither = true;
        this.enterFadeDuration = 0;
        this.exitFadeDuration = 0;
        this.callback = drawableContainer;
        // Explicit resources win; otherwise the source's resources are used, or null when there is
        // no source.
        this.resources = resources != null ? resources : drawableContainerState != null ? drawableContainerState.resources : null;
        // Starts from the source density (0 without a source); the density of the given resources
        // replaces it when resources are supplied.
        int density = drawableContainerState != null ? drawableContainerState.density : i;
        if (resources != null) {
            density = resources.getDisplayMetrics().densityDpi;
        }
        // 160 dpi is used when no density is known
        this.density = density == 0 ? 160 : density;
        if (drawableContainerState != null) {
            this.baseChangingConfigurations = drawableContainerState.baseChangingConfigurations;
            this.changingConfigurations = drawableContainerState.changingConfigurations;
            // A copy starts with the constant-state check recorded as done and passed.
            this.canConstantState = true;
            this.checkedConstantState = true;
            this.variablePadding = drawableContainerState.variablePadding;
            this.constantSize = drawableContainerState.constantSize;
            this.dither = drawableContainerState.dither;
            this.layoutDirection = drawableContainerState.layoutDirection;
            this.enterFadeDuration = drawableContainerState.enterFadeDuration;
            this.exitFadeDuration = drawableContainerState.exitFadeDuration;
            this.autoMirrored = drawableContainerState.autoMirrored;
            this.colorFilter = drawableContainerState.colorFilter;
            this.hasColorFilter = drawableContainerState.hasColorFilter;
            this.tintList = drawableContainerState.tintList;
            this.tintMode = drawableContainerState.tintMode;
            this.hasTintList = drawableContainerState.hasTintList;
            this.hasTintMode = drawableContainerState.hasTintMode;
            // Padding and sizes are in pixels for the source density, so they are reused only when
            // the densities match; for example, a source at 320 dpi copied at 480 dpi leaves them
            // to be recomputed.
            if (drawableContainerState.density == this.density) {
                if (drawableContainerState.paddingChecked) {
                    // A new Rect is made so that the two states never share one padding object.
                    this.padding = drawableContainerState.padding != null ? new Rect(drawableContainerState.padding) : null;
                    this.paddingChecked = true;
                }
                if (drawableContainerState.sizeComputed) {
                    this.maxWidth = drawableContainerState.maxWidth;
                    this.maxHeight = drawableContainerState.maxHeight;
                    this.maxMinimumWidth = drawableContainerState.maxMinimumWidth;
                    this.maxMinimumHeight = drawableContainerState.maxMinimumHeight;
                    this.sizeComputed = true;
                }
            }
            if (drawableContainerState.opacityChecked) {
                this.opacity = drawableContainerState.opacity;
                this.opacityChecked = true;
            }
            if (drawableContainerState.statefulChecked) {
                this.statefulChecked = true;
            }
            Drawable[] drawableArr = drawableContainerState.drawables;
            // The new array keeps the source's capacity, not just childCount, so addChild grows it
            // at the same point.
            this.drawables = new Drawable[drawableArr.length];
            this.childCount = drawableContainerState.childCount;
            // The pending entries are cloned, so building children in this copy leaves the
            // source's map as it was.
            SparseArray sparseArray = drawableContainerState.deferredStates;
            if (sparseArray != null) {
                this.deferredStates = sparseArray.clone();
            } else {
                this.deferredStates = new SparseArray<>(this.childCount);
            }
            int count = this.childCount;
            while (i < count) {
                Drawable drawable = drawableArr[i];
                // A child with a ConstantState is deferred and rebuilt later for this copy. A
                // child without one is placed in the slot as the same instance, because it cannot
                // be recreated.
                if (drawable != null) {
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    if (constantState != null) {
                        this.deferredStates.put(i, constantState);
                    } else {
                        this.drawables[i] = drawableArr[i];
                    }
                }
                i++;
            }
        } else {
            // A fresh state starts with room for 10 children and none added.
            this.drawables = new Drawable[10];
            this.childCount = 0;
        }
        if (drawableContainerState != null) {
            // The source's stateSets array is shared, not copied.
            this.stateSets = drawableContainerState.stateSets;
        } else {
            this.stateSets = new int[this.drawables.length][];
        }
        if (drawableContainerState != null) {
            // stateCache and stateList are also the very same objects as the source's; only a
            // fresh state gets new ones.
            this.stateCache = drawableContainerState.stateCache;
            this.stateList = drawableContainerState.stateList;
            return;
        }
        this.stateCache = new LongSparseArray();
        this.stateList = new SparseArrayCompat();
    }

    /**
     * Appends the drawable at index childCount and returns that index. When the arrays are full,
     * drawables and stateSets both grow by 10: with 10 slots in use, the child gets index 10 and
     * capacity becomes 20.
     */
    public final int addChild(Drawable drawable) {
        int index = this.childCount;
        if (index >= this.drawables.length) {
            int capacity = index + 10;
            Drawable[] grown = new Drawable[capacity];
            Drawable[] oldDrawables = this.drawables;
            if (oldDrawables != null) {
                System.arraycopy(oldDrawables, 0, grown, 0, index);
            }
            this.drawables = grown;
            int[][] grownStateSets = new int[capacity][];
            System.arraycopy(this.stateSets, 0, grownStateSets, 0, index);
            this.stateSets = grownStateSets;
        }
        // Each child is mutated and hidden, and the container becomes its callback before it is
        // stored.
        drawable.mutate();
        drawable.setVisible(false, true);
        drawable.setCallback(this.callback);
        this.drawables[index] = drawable;
        this.childCount++;
        this.changingConfigurations = drawable.getChangingConfigurations() | this.changingConfigurations;
        // A new child can change opacity, statefulness, padding and size, so all of these caches
        // are cleared for the next read, and the constant-state check must run again.
        this.opacityChecked = false;
        this.statefulChecked = false;
        this.padding = null;
        this.paddingChecked = false;
        this.sizeComputed = false;
        this.canConstantState = false;
        return index;
    }

    /**
     * Builds all deferred children first, then takes the largest intrinsic width and height, and
     * the largest minimum width and height, over every child.
     */
    public final void computeConstantSize() {
        this.sizeComputed = true;
        inflateDeferredChildren();
        int count = this.childCount;
        Drawable[] children = this.drawables;
        // The intrinsic maxima start at -1, so when every child reports -1 (no intrinsic size) the
        // result stays -1. For example, widths 24, -1 and 48 give maxWidth 48. The minimum maxima
        // start at 0.
        this.maxHeight = -1;
        this.maxWidth = -1;
        this.maxMinimumHeight = 0;
        this.maxMinimumWidth = 0;
        for (int index = 0; index < count; index++) {
            Drawable drawable = children[index];
            int intrinsicWidth = drawable.getIntrinsicWidth();
            if (intrinsicWidth > this.maxWidth) {
                this.maxWidth = intrinsicWidth;
            }
            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight > this.maxHeight) {
                this.maxHeight = intrinsicHeight;
            }
            int minimumWidth = drawable.getMinimumWidth();
            if (minimumWidth > this.maxMinimumWidth) {
                this.maxMinimumWidth = minimumWidth;
            }
            int minimumHeight = drawable.getMinimumHeight();
            if (minimumHeight > this.maxMinimumHeight) {
                this.maxMinimumHeight = minimumHeight;
            }
        }
    }

    /**
     * Returns true as soon as any child can apply a theme. A null slot is checked through its
     * deferred ConstantState instead.
     */
    @Override
    public final boolean canApplyTheme() {
        int count = this.childCount;
        Drawable[] children = this.drawables;
        for (int index = 0; index < count; index++) {
            Drawable drawable = children[index];
            if (drawable != null) {
                // Drawable.canApplyTheme exists only from API 21, so below that a built child is
                // skipped and counts as unable to apply a theme.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (drawable.canApplyTheme()) {
                        return true;
                    }
                } else {
                    continue;
                }
            } else {
                Drawable.ConstantState constantState = (Drawable.ConstantState) this.deferredStates.get(index);
                if (constantState != null && constantState.canApplyTheme()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns child index, inflating it from its deferred state on first access. The deferred entry is
     * then removed, and the map becomes null once it is empty. Returns null when slot index has
     * neither a drawable nor a deferred state.
     */
    public final Drawable getChildAt(int index) {
        Drawable drawable = this.drawables[index];
        if (drawable != null) {
            return drawable;
        }
        SparseArray sparseArray = this.deferredStates;
        if (sparseArray != null) {
            int indexOfKey = sparseArray.indexOfKey(index);
            if (indexOfKey >= 0) {
                Drawable newDrawable = ((Drawable.ConstantState) this.deferredStates.valueAt(indexOfKey)).newDrawable(this.resources);
                // The layout direction is set on a newly built child only on API 23 and above.
                if (Build.VERSION.SDK_INT >= 23) {
                    DrawableCompat.setLayoutDirection(newDrawable, this.layoutDirection);
                }
                Drawable mutated = newDrawable.mutate();
                mutated.setCallback(this.callback);
                // The built child fills its slot, so the next call returns it at the first check.
                this.drawables[index] = mutated;
                this.deferredStates.removeAt(indexOfKey);
                if (this.deferredStates.size() == 0) {
                    this.deferredStates = null;
                }
                return mutated;
            }
        }
        return null;
    }

    @Override
    public final int getChangingConfigurations() {
        return this.baseChangingConfigurations | this.changingConfigurations;
    }

    /**
     * Returns the first child index, from 0 upward, whose state set matches stateSet according to
     * StateSet.stateSetMatches, or -1 if none matches. When several children match, the earliest
     * added one wins.
     */
    public final int indexOfStateSet(int[] stateSet) {
        int[][] sets = this.stateSets;
        int count = this.childCount;
        for (int index = 0; index < count; index++) {
            if (StateSet.stateSetMatches(sets[index], stateSet)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Builds every deferred child into its slot, in the same steps getChildAt uses, and then drops
     * the map as a whole. Reading entries by position is sound here because the loop does not
     * change the map.
     */
    public final void inflateDeferredChildren() {
        SparseArray sparseArray = this.deferredStates;
        if (sparseArray != null) {
            int size = sparseArray.size();
            for (int index = 0; index < size; index++) {
                int keyAt = this.deferredStates.keyAt(index);
                Drawable.ConstantState constantState = (Drawable.ConstantState) this.deferredStates.valueAt(index);
                Drawable[] children = this.drawables;
                Drawable newDrawable = constantState.newDrawable(this.resources);
                if (Build.VERSION.SDK_INT >= 23) {
                    DrawableCompat.setLayoutDirection(newDrawable, this.layoutDirection);
                }
                Drawable mutated = newDrawable.mutate();
                mutated.setCallback(this.callback);
                children[keyAt] = mutated;
            }
            this.deferredStates = null;
        }
    }

    /**
     * Each call makes a new container that uses this same state object; with the overload below,
     * it also uses the given resources.
     */
    @Override
    public final Drawable newDrawable() {
        return new DrawableContainer(this, null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new DrawableContainer(this, resources);
    }
}

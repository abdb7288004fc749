package app.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The drawable that a DrawableContainerState builds: it shows one of the state's children (the
 * first until another is selected) and passes its children's callbacks on.
 */
public final class DrawableContainer extends Drawable implements Drawable.Callback {
    public final DrawableContainerState state;
    public int current;

    public DrawableContainer(DrawableContainerState state, Resources resources) {
        this.state = new DrawableContainerState(state, this, resources);
    }

    private Drawable currentChild() {
        return current < state.childCount ? state.getChildAt(current) : null;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable child = currentChild();
        if (child != null) {
            child.setBounds(getBounds());
            child.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        Drawable child = currentChild();
        if (child != null) {
            child.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        Drawable child = currentChild();
        if (child != null) {
            child.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        Drawable child = currentChild();
        return child == null ? PixelFormat.TRANSPARENT : child.getOpacity();
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}

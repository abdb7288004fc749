package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch-события внутри содержимого диалога не перехватываются, а события вне его передаются в сам диалог
 * (на SDK < 28 - как ACTION_DOWN за пределами окна).
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    /**
     * The dialog events are forwarded to; its onTouchEvent decides whether an outside touch
     * dismisses it.
     */
    public final Dialog dialog;
    public final int top, left, touchSlop;

    /**
     * @param margin смещение содержимого диалога относительно view, получающего touch-события
     */
    public OutsideTouchListener(final Dialog dialog, final Rect margin) {

        this.dialog = dialog;

        left = margin.left;
        top = margin.top;

        final ViewConfiguration vc = ViewConfiguration.get(dialog.getContext());
        // Window touch slop: a point more than this far outside the window counts as outside on
        // older platforms.
        touchSlop = vc.getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {

        final View decor = v.findViewById(android.R.id.content);
        // Content rectangle in v's coordinates, shifted by the margin; for example left 16 and
        // decor left 0 with width 300 gives x from 16 to 316.
        final RectF bounds = new RectF(
                left + decor.getLeft(), top + decor.getTop(),
                left + decor.getLeft() + decor.getWidth(), top + decor.getTop() + decor.getHeight());

        if (bounds.contains(event.getX(), event.getY())) {
            // событие внутри содержимого диалога - не перехватываем
            return false;
        }

        // A copy is changed, so the original event keeps its action and location for other
        // handlers.
        final MotionEvent copy = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            copy.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below SDK 28 the dialog only reacts to ACTION_DOWN beyond the slop, so the copy is
        // rewritten as such and placed at (-slop-1, -slop-1).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            copy.setAction(MotionEvent.ACTION_DOWN);
            copy.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        // Reports the touch as a click for accessibility before handing the copy to the dialog.
        v.performClick();
        return dialog.onTouchEvent(copy);
    }
}

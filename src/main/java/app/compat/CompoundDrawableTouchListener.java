package app.compat;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.bravitor.EditTouchListener;

public abstract class CompoundDrawableTouchListener implements View.OnTouchListener {
  // Indices follow getCompoundDrawables order: left, top, right, bottom. The first drawable
  // containing the touch wins.
  public static final int[] drawableIndices = { 0, 1, 2, 3 };

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    // A non-TextView is logged and the event is not consumed.
    if (!(view instanceof TextView)) {
      Log.e("CmpDrawableTouch", "attached view is not instance of TextView");
      return false;
    }
    TextView textView = (TextView)view;
    Drawable[] drawableArray = textView.getCompoundDrawables();
    int touchX = (int)motionEvent.getX();
    int touchY = (int)motionEvent.getY();
    for (int index : drawableIndices) {
      Drawable drawable = drawableArray[index];
      if (drawable == null) continue;
      Rect bounds = new Rect(drawable.getBounds());
      // Moves the bounds to where the drawable sits in the view. Left and right drawables are
      // centered vertically, and top and bottom ones horizontally, inside the padding. Example: a
      // height of 100 with a 24px-tall left drawable gives a top of 38.
      switch (index) {
        case 0: {
          int top = textView.getHeight() / 2 - bounds.height() / 2;
          bounds.offsetTo(textView.getPaddingLeft(), top);
          break;
        }
        case 1: {
          int left = textView.getWidth() / 2 - bounds.width() / 2;
          bounds.offsetTo(left, textView.getPaddingTop());
          break;
        }
        case 2: {
          int left = textView.getWidth() - textView.getPaddingRight() - bounds.width();
          int top = textView.getHeight() / 2 - bounds.height() / 2;
          bounds.offsetTo(left, top);
          break;
        }
        case 3: {
          int left = textView.getWidth() / 2 - bounds.width() / 2;
          int top = textView.getHeight() - textView.getPaddingBottom() - bounds.height();
          bounds.offsetTo(left, top);
        }
      }
      if (!bounds.contains(touchX, touchY)) continue;
      // The event is re-expressed relative to the drawable's top-left corner.
      MotionEvent relativeEvent = MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(),
          motionEvent.getAction(), motionEvent.getX() - bounds.left, motionEvent.getY() - bounds.top,
          motionEvent.getMetaState());
      // Requires the subclass to be EditTouchListener; any other subclass throws
      // ClassCastException on a hit.
      EditTouchListener editTouchListener = (EditTouchListener)this;
      // Down and move events over a drawable are consumed without calling the callback.
      if (relativeEvent.getAction() != MotionEvent.ACTION_UP) return true;
      editTouchListener.callback.invoke();
      return true;
    }
    // Touches outside every drawable fall through so the TextView handles them normally.
    return false;
  }
}

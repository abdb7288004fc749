package app.compat;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.bravitor.EditTouchListener;

public abstract class CompoundDrawableTouchListener implements View.OnTouchListener {
  public static final int[] drawableIndices;
  
  static {
    int[] iArray;
    // Indices follow getCompoundDrawables order: left, top, right, bottom. The first drawable
    // containing the touch wins.
    drawableIndices = iArray = new int[] { 0, 1, 2, 3 };
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    // A non-TextView is logged and the event is not consumed.
    if (!(view instanceof TextView)) {
      Log.e((String)"CmpDrawableTouch", (String)"attached view is not instance of TextView");
      return false;
    }
    TextView textView = (TextView)view;
    Drawable[] drawableArray = textView.getCompoundDrawables();
    int n = (int)motionEvent.getX();
    int n2 = (int)motionEvent.getY();
    for (int n3 : drawableIndices) {
      Drawable drawable = drawableArray[n3];
      if (drawable == null) continue;
      Rect rect = drawable.getBounds();
      Rect rect2 = new Rect(rect);
      // Moves the bounds to where the drawable sits in the view. Left and right drawables are
      // centered vertically, and top and bottom ones horizontally, inside the padding. Example: a
      // height of 100 with a 24px-tall left drawable gives a top of 38.
      switch (n3) {
        case 0: {
          int n4 = textView.getPaddingLeft();
          int n5 = textView.getHeight();
          n5 = n5 / 2 - rect2.height() / 2;
          rect2.offsetTo(n4, n5);
          break;
        }
        case 1: {
          int n6 = textView.getWidth() / 2;
          int n7 = rect2.width() / 2;
          int n8 = n6 - n7;
          n6 = textView.getPaddingTop();
          rect2.offsetTo(n8, n6);
          break;
        }
        case 2: {
          int n9 = textView.getWidth() - textView.getPaddingRight() - rect2.width();
          int n10 = textView.getHeight();
          n10 = n10 / 2 - rect2.height() / 2;
          rect2.offsetTo(n9, n10);
          break;
        }
        case 3: {
          int n11 = textView.getWidth() / 2;
          int n12 = rect2.width() / 2;
          n11 = n11 - n12;
          n12 = textView.getHeight();
          n12 = n12 - textView.getPaddingBottom() - rect2.height();
          rect2.offsetTo(n11, n12);
        }
      }
      Rect rect3 = new Rect();
      rect3.left = rect2.left;
      rect3.right = rect2.right;
      rect3.top = rect2.top;
      rect3.bottom = rect2.bottom;
      if (!rect3.contains(n, n2)) continue;
      long l = motionEvent.getDownTime();
      long l2 = motionEvent.getEventTime();
      int n13 = motionEvent.getAction();
      float f = motionEvent.getX();
      float f2 = rect2.left;
      f -= f2;
      f2 = motionEvent.getY();
      float f3 = rect2.top;
      float f4 = f2 - f3;
      int n14 = motionEvent.getMetaState();
      // The event is re-expressed relative to the drawable's top-left corner.
      MotionEvent motionEvent2 = MotionEvent.obtain(l, l2, n13, f, f4, n14);
      // Requires the subclass to be EditTouchListener; any other subclass throws
      // ClassCastException on a hit.
      EditTouchListener editTouchListener = (EditTouchListener)this;
      // Action 1 is ACTION_UP. Down and move events over a drawable are consumed without calling
      // the callback.
      if (motionEvent2.getAction() != 1) return true;
      editTouchListener.callback.invoke();
      return true;
    }
    // Touches outside every drawable fall through so the TextView handles them normally.
    return false;
  }
}

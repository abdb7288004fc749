package app.behavior;

import android.view.View;

/** Keeps a view's laid-out position (layoutTop, layoutLeft) so that offsets can be applied from it. */
public final class ViewOffsetHelper {
    public final View view;
    public int layoutTop;
    public int layoutLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }
}

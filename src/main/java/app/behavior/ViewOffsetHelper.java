package app.behavior;

import android.view.View;

/** Keeps a view's laid-out position (c top, d left) so that offsets can be applied from it. */
public final class ViewOffsetHelper {
    public final View b;
    public int c;
    public int d;

    public ViewOffsetHelper(View view) {
        this.b = view;
    }
}

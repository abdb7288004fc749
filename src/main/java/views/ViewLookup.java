/*
 * Looks a view id up below a root view, never matching the root itself.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

public final class ViewLookup {

    private ViewLookup() {
    }

    /** The child of root with that id, searched depth first, or null if none has it. */
    public static View findView(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById on a child also matches the child itself and searches its whole subtree
            // before the next sibling is tried, which makes the search depth first.
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

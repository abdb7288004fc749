package F;

import java.util.List;

import app.prefs.AppInfo;

/** The app list's diff callback: the same item has the same label, the same contents also the same selection. */
public final class c_2 {
    public final List oldList;
    public final List newList;

    public c_2(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /** Whether both positions hold the same app. */
    public boolean d(int oldPosition, int newPosition) {
        return ((AppInfo) oldList.get(oldPosition)).label.equals(((AppInfo) newList.get(newPosition)).label);
    }

    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return d(oldPosition, newPosition)
                && ((AppInfo) oldList.get(oldPosition)).selected == ((AppInfo) newList.get(newPosition)).selected;
    }
}

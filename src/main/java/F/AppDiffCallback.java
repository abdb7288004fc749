package F;

import java.util.List;

import app.prefs.AppInfo;

/** The app list's diff callback: the same item has the same package name, the same contents also the same selection. */
public final class AppDiffCallback {
    public final List oldList;
    public final List newList;

    public AppDiffCallback(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /** Whether both positions hold the same app. */
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return ((AppInfo) oldList.get(oldPosition)).packageName.equals(((AppInfo) newList.get(newPosition)).packageName);
    }

    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return areItemsTheSame(oldPosition, newPosition)
                && ((AppInfo) oldList.get(oldPosition)).selected == ((AppInfo) newList.get(newPosition)).selected;
    }
}

/*
 * Checks AppsAdapter from outside. Each case fills allItems, calls the static update with the same
 * arguments, and compares shownList with what should be shown. The diff test also registers Replay
 * as an observer and rebuilds the shown labels from the range notifications alone. That way any
 * wrong offset in an insert, removal or move leaves Replay's list out of step with shownList and
 * fails the check.
 */
package app.pelvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.prefs.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class AppsAdapterTest {

    /** Replays the adapter's notifications on a copy of the shown labels. */
    private static final class Replay extends RecyclerView.AdapterDataObserver {
        /**
         * Starts empty, like an adapter that has shown nothing yet; inserted rows hold "?" until
         * the test writes the real label into the place it checks.
         */
        final List<String> labels = new ArrayList<>();
        /**
         * Labels of rows reported as changed since the last clear, taken from the replay at that
         * moment, so a row inserted in the same pass would be recorded as "?".
         */
        final Set<String> changed = new HashSet<>();

        @Override
        public void onItemRangeInserted(int start, int count) {
            for (int i = 0; i < count; i++) {
                labels.add(start, "?");
            }
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            for (int i = 0; i < count; i++) {
                labels.remove(start);
            }
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            // The count is not read, so the replay is only right for single-item moves, which is
            // what notifyItemMoved sends.
            labels.add(to, labels.remove(from));
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            for (int i = 0; i < count; i++) {
                changed.add(labels.get(start + i));
            }
        }
    }

    private static AppInfo app(String label, boolean selected) {
        // The label doubles as the package name, and the display name is "App " plus the label;
        // none of these items is a system app.
        return new AppInfo("App " + label, label, null, false, selected);
    }

    private static List<String> labels(List items) {
        List<String> labels = new ArrayList<>();
        for (Object item : items) {
            labels.add(((AppInfo) item).packageName);
        }
        return labels;
    }

    @Test
    public void theDiffTurnsTheShownListIntoTheNewOneThroughInsertsRemovalsMovesAndChanges() {
        AppsAdapter adapter = new AppsAdapter();
        Replay replay = new Replay();
        adapter.registerAdapterDataObserver(replay);
        // shownList is sorted with chosen apps first and then by name, so the input order does not
        // matter: the first list shows a, b, c, and the second, with c chosen, shows c, a, b,
        // which must arrive as a move of c to the front plus a change of c.
        List<List<AppInfo>> steps = Arrays.asList(
                Arrays.asList(app("c", false), app("a", false), app("b", false)),
                Arrays.asList(app("a", false), app("b", false), app("c", true)),
                Arrays.asList(app("a", true), app("c", true), app("d", false), app("e", false)),
                Arrays.asList(app("b", false), app("e", true), app("d", false), app("f", false)),
                Arrays.asList(app("f", true), app("e", false), app("a", false), app("c", true)),
                new ArrayList<>());
        for (List<AppInfo> step : steps) {
            // The copy is taken before the update replaces shownList's contents, so new labels can
            // be told from kept ones and the selection compared.
            List<AppInfo> before = new ArrayList<>(adapter.shownList);
            replay.changed.clear();
            // allItems is refilled in place, so the adapter keeps its own list object.
            adapter.allItems.clear();
            adapter.allItems.addAll(step);
            AppsAdapter.update(adapter, null, 7);
            List<String> after = labels(adapter.shownList);
            // Matching lengths show that the inserts and removals added up.
            assertEquals(after.size(), replay.labels.size());
            for (int i = 0; i < after.size(); i++) {
                // Every kept item ends up where it is shown; the new ones were inserted there.
                String label = after.get(i);
                boolean isNew = !labels(before).contains(label);
                // A new row must still be "?" at the place it was inserted, and a kept row must
                // have been moved to exactly this index.
                assertEquals(isNew ? "?" : label, replay.labels.get(i));
                // Writing the real label back lets the next step start its replay from the true
                // shown list.
                replay.labels.set(i, label);
                AppInfo now = (AppInfo) adapter.shownList.get(i);
                // A kept row whose selected flag flipped must be notified as changed, and any
                // other row must not be; new rows never count as changed here.
                boolean selectionChanged = !isNew && before.get(labels(before).indexOf(label)).selected != now.selected;
                assertEquals("change of " + label, selectionChanged, replay.changed.contains(label));
            }
        }
    }

    @Test
    public void filtersHideUnselectedSystemAppsAndSearchNameOrPackageIgnoringCase() {
        AppsAdapter adapter = new AppsAdapter();
        adapter.allItems.addAll(Arrays.asList(
                new AppInfo("Maps", "com.example.maps", null, false, false),
                new AppInfo("Camera", "org.example.camera", null, true, false),
                new AppInfo("Store", "com.android.vending", null, true, true),
                new AppInfo("notes", "com.example.notes", null, false, true)));
        AppsAdapter.update(adapter, null, 7);
        // Chosen first, then by name; the unchosen system app is hidden.
        assertEquals(Arrays.asList("com.android.vending", "com.example.notes", "com.example.maps"), labels(adapter.shownList));

        adapter.showSystemApps = true;
        AppsAdapter.update(adapter, null, 7);
        assertTrue(labels(adapter.shownList).contains("org.example.camera"));

        // "EXAMPLE.c" matches org.example.camera only through its package, with case ignored, and
        // camera is visible because system apps are now shown.
        adapter.searchQuery = "EXAMPLE.c";
        AppsAdapter.update(adapter, null, 7);
        assertEquals(Arrays.asList("org.example.camera"), labels(adapter.shownList));
        // "sto" matches the name Store, and no package contains it.
        adapter.searchQuery = "sto";
        AppsAdapter.update(adapter, null, 7);
        assertEquals(Arrays.asList("com.android.vending"), labels(adapter.shownList));
    }
}

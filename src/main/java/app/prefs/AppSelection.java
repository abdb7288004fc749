package app.prefs;

import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.MutableLiveData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import ru.welbelix.bravitor.ui.MainActivity;

/**
 * The selection that both screens share: the chosen and custom apps and stores, the loaded
 * AppInfo lists, and the counts that the main screen observes.
 */
public final class AppSelection {
    public static final ArrayList selectedApps = new ArrayList();
    public static final ArrayList customSelectedApps = new ArrayList();
    public static final ArrayList selectedMarkets = new ArrayList();
    public static final ArrayList customSelectedMarkets = new ArrayList();
    public static final ArrayList apps = new ArrayList();
    public static final ArrayList markets = new ArrayList();
    public static final AtomicBoolean appsChanged = new AtomicBoolean(false);
    public static final AtomicBoolean marketsChanged = new AtomicBoolean(false);
    // Chosen plus custom apps, and chosen plus custom stores.
    public static final MutableLiveData<Integer> appsCount = new MutableLiveData<>();
    public static final MutableLiveData<Integer> marketsCount = new MutableLiveData<>();

    private AppSelection() {
    }

    public static void updateAppsCount() {
        appsCount.postValue(selectedApps.size() + customSelectedApps.size());
    }

    public static void updateMarketsCount() {
        marketsCount.postValue(selectedMarkets.size() + customSelectedMarkets.size());
    }

    /** Joins the entries with ", " for display, or with "," for storage. */
    public static String joinSelected(List list, boolean display) {
        return TextUtils.join(display ? ", " : ",", list);
    }

    /** The entries of a text split on commas and white space, blanks dropped. */
    public static ArrayList splitAndTrim(String text) {
        ArrayList entries = new ArrayList();
        for (String entry : text.split("[,\\s]+")) {
            if (!entry.isEmpty()) {
                entries.add(entry);
            }
        }
        return entries;
    }

    public static String encodeBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Text that is not base64 (a file that is no backup) decodes to the empty string. */
    public static String decodeBase64(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String loadSelectedAppsJob(MainActivity activity) {
        return (String) new LoadSelectedAppsJob(activity, null).invokeSuspend(Unit.INSTANCE);
    }

    public static String loadCustomAppsJob(MainActivity activity) {
        return (String) new LoadCustomAppsJob(activity, null).invokeSuspend(Unit.INSTANCE);
    }

    public static String loadSelectedMarketsJob(MainActivity activity) {
        return (String) new LoadSelectedMarketsJob(activity, null).invokeSuspend(Unit.INSTANCE);
    }

    public static String loadCustomMarketsJob(MainActivity activity) {
        return (String) new LoadCustomMarketsJob(activity, null).invokeSuspend(Unit.INSTANCE);
    }
}

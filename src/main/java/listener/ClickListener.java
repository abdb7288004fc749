package listener;

import android.view.View;

import androidx.lifecycle.LifecycleAction;

import app.prefs.AppInfo;
import app.prefs.AppSelection;
import app.prefs.ContextLaunch;
import common.Closeables;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;
import ru.welbelix.bravitor.ui.AppsListActivity;

/**
 * The list screen's Save action: what the screen shows becomes the selection, which is then saved
 * to the settings before the screen closes.
 */
public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final AppsListActivity activity;

    public ClickListener(int mode, AppsListActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppsListActivity activity = this.activity;
        boolean markets = activity.markets;
        if (activity.customInput) {
            List entries = AppSelection.splitAndTrim(String.valueOf(activity.binding.customField.getText()));
            Closeables.replaceAll(markets ? AppSelection.customSelectedMarkets : AppSelection.customSelectedApps, entries);
        } else {
            ArrayList checked = new ArrayList();
            for (Object element : activity.adapter.allItems) {
                AppInfo item = (AppInfo) element;
                if (item.selected) {
                    checked.add(item.packageName);
                }
            }
            Closeables.replaceAll(markets ? AppSelection.selectedMarkets : AppSelection.selectedApps, checked);
            Closeables.replaceAll(markets ? AppSelection.markets : AppSelection.apps, activity.adapter.allItems);
        }
        if (markets) {
            AppSelection.updateMarketsCount();
            AppSelection.marketsChanged.set(true);
        } else {
            AppSelection.updateAppsCount();
            AppSelection.appsChanged.set(true);
        }
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ContextLaunch(activity, new LifecycleAction(activity, 2), null));
    }
}

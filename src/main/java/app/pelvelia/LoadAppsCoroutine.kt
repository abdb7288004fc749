package app.pelvelia

import app.prefs.AppSelection
import common.Closeables
import common.KeyHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext
import ru.welbelix.bravitor.ui.AppsListActivity

/**
 * The status view stays disabled until the list and status text are applied at the end.
 */
internal suspend fun loadApps(self: AppsListActivity, hidden: Boolean) {
    var mpair: Pair<List<*>, CharSequence>?
    var chg: Boolean
    self.binding.searchInput.setEnabled(false)
    val pb = self.binding.progressBar
    pb.post(KeyHandler(pb, 2))
    val marketsMode = self.markets

    // Use the cached selection when it is ready; otherwise load it in the background.
    if (marketsMode) {
        chg = AppSelection.marketsChanged.get()
        if (chg && !AppSelection.markets.isEmpty()) {
            mpair = Pair(
                AppSelection.marketsAlias,
                AppSelection.formatStatus(AppSelection.customSelectedMarkets, true),
            )
        } else {
            mpair = null
        }
    } else {
        chg = AppSelection.appsChanged.get()
        if (chg && !AppSelection.apps.isEmpty()) {
            mpair = Pair(
                AppSelection.appsAlias,
                AppSelection.formatStatus(AppSelection.customSelectedApps, true),
            )
        } else {
            mpair = null
        }
    }

    // Falls back to a background fetch when the cached flag is unset or the cached list is empty.
    if (mpair == null) {
        // Runs on Dispatchers.Default; the view updates below resume on the caller's context.
        mpair = withContext(Dispatchers.Default) { FetchAppsCoroutine(self, null).invokeSuspend(Unit) as Pair<List<*>, CharSequence> }
    }

    val status = mpair.second
    val items = mpair.first
    val comp = AppsItemCallback(hidden, self)
    // Items are replaced before the adapter update so the comparison callback sees the new list.
    Closeables.replaceAll(self.adapter.allItems, items)
    AppsAdapter.update(self.adapter, comp, 3)
    self.binding.searchInput.setText(status)
    self.binding.searchInput.setEnabled(true)
    val bar = self.binding.progressBar
    bar.post(KeyHandler(bar, 3))
}

/** The coroutine block that runs [loadApps], with the scope as its argument. */
class LoadAppsCoroutine(val self: AppsListActivity, val hidden: Boolean, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadApps(self, hidden)
}

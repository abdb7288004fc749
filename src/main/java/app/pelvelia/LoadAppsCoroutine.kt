/*
 * Fills the apps list activity's adapter with either apps or markets, plus their joined selection
 * text, chosen by the activity's markets flag. The cached list in AppSelection is used only when
 * its changed flag is set and the list is non-empty. Otherwise FetchAppsCoroutine builds the pair
 * on Dispatchers.Default. KeyHandler posts to the progress bar bracket the load. LoadAppsCoroutine
 * wraps loadApps as a suspend block that takes a CoroutineScope.
 */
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
 * The custom field stays disabled until the list and status text are applied at the end.
 */
internal suspend fun loadApps(self: AppsListActivity, noteShown: Boolean) {
    // Holds the list and its status text; null means the cache cannot be used.
    var loaded: Pair<List<*>, CharSequence>?
    var changed: Boolean
    self.binding.customField.setEnabled(false)
    val progressBar = self.binding.progressBar
    progressBar.post(KeyHandler(progressBar, 2))
    val marketsMode = self.markets

    // Use the cached selection when it is ready; otherwise load it in the background.
    if (marketsMode) {
        changed = AppSelection.marketsChanged.get()
        // Example: changed is true but markets is empty, so loaded stays null and a background
        // fetch follows.
        if (changed && !AppSelection.markets.isEmpty()) {
            loaded = Pair(
                AppSelection.markets,
                AppSelection.joinSelected(AppSelection.customSelectedMarkets, true),
            )
        } else {
            loaded = null
        }
    } else {
        changed = AppSelection.appsChanged.get()
        if (changed && !AppSelection.apps.isEmpty()) {
            loaded = Pair(
                AppSelection.apps,
                AppSelection.joinSelected(AppSelection.customSelectedApps, true),
            )
        } else {
            loaded = null
        }
    }

    if (loaded == null) {
        // The fetch runs off the main thread. Its result is cast to the same list-and-text pair
        // that the cached branch builds.
        loaded = withContext(Dispatchers.Default) { FetchAppsCoroutine(self, null).invokeSuspend(Unit) as Pair<List<*>, CharSequence> }
    }

    val status = loaded.second
    val items = loaded.first
    val onUpdated = AppsItemCallback(noteShown, self)
    // allItems is replaced before AppsAdapter.update runs, so the update works on the new list.
    Closeables.replaceAll(self.adapter.allItems, items)
    AppsAdapter.update(self.adapter, onUpdated, 3)
    self.binding.customField.setText(status)
    // Re-enabled only after the new status text has been set.
    self.binding.customField.setEnabled(true)
    val bar = self.binding.progressBar
    bar.post(KeyHandler(bar, 3))
}

/** The coroutine block that runs [loadApps], with the scope as its argument. */
class LoadAppsCoroutine(val self: AppsListActivity, val noteShown: Boolean, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; it exists only to fit the function type.
     */
    override suspend fun invoke(scope: CoroutineScope) = loadApps(self, noteShown)
}

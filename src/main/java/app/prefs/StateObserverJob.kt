package app.prefs

import app.pelvelia.StateAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.welbelix.bravitor.ui.MainActivity

/**
 * Загрузка списков в фоновом потоке, затем вызов [callbackToExec] в главном потоке
 */
suspend fun stateObserverJob(
    activity: MainActivity,
    callbackToExec: StateAction
) {
    withContext(Dispatchers.IO) {
        loadAppLists(
            activity
        )
    }
    // Runs on the main thread only after loadAppLists has awaited every list.
    withContext(Dispatchers.Main) {
        reloadContinuation(
            callbackToExec
        )
    }
}

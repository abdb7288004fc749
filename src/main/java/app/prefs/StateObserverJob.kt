/*
 * Fills AppSelection through loadAppLists on the IO dispatcher. Once that completes, it calls
 * reloadContinuation with callbackToExec on the main thread. StateObserverJob wraps this as a
 * suspend block that ignores the scope and completion it receives.
 */
package app.prefs

import app.pelvelia.StateAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext
import ru.welbelix.bravitor.ui.MainActivity

/**
 * Загрузка списков в фоновом потоке, затем вызов [callbackToExec] в главном потоке
 */
suspend fun stateObserverJob(
    activity: MainActivity,
    callbackToExec: StateAction
) {
    // withContext supplies the CoroutineScope receiver that loadAppLists needs, so its async loads
    // inherit the IO dispatcher.
    withContext(Dispatchers.IO) {
        loadAppLists(
            activity
        )
    }
    withContext(Dispatchers.Main) {
        reloadContinuation(
            callbackToExec
        )
    }
}

/** The coroutine block that runs [stateObserverJob]. */
class StateObserverJob(val activity: MainActivity, val callbackToExec: StateAction, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = stateObserverJob(activity, callbackToExec)
}

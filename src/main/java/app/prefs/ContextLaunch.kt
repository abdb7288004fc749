package app.prefs

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext

/**
 * Работа с контекстом в фоновом потоке, затем вызов [callbackToExec] в главном потоке
 */
suspend fun contextLaunch(
    activity: Context,
    callbackToExec: ()->Any
){
    withContext(Dispatchers.IO) {
        savePreferencesContinuation(
            activity
        )
    }
    // callbackToExec runs on the main thread only after preferences are saved on IO.
    withContext(Dispatchers.Main) {
        runActionContinuation(
            callbackToExec
        )
    }
}

/** The coroutine block that runs [contextLaunch]. */
class ContextLaunch(val activity: Context, val callbackToExec: () -> Any, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = contextLaunch(activity, callbackToExec)
}

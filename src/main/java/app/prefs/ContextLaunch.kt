package app.prefs

import android.content.Context
import kotlinx.coroutines.Dispatchers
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

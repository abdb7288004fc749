package app.prefs

import android.content.Context
import android.net.Uri
import app.pelvelia.Callback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext

/**
 * Обработка uri в фоновом потоке, затем передача результата в [callback] в главном потоке
 */
suspend fun downloadAndCheck(
    context: Context,
    uri: Uri,
    callback: Callback
) {
    // Filled on the IO thread and read by callback only after the check download returns.
    val result = ResultHolder()
    withContext(Dispatchers.IO) {
        ApkEditor.downloadToChecker(result, context, uri)
    }
    withContext(Dispatchers.Main) {
        ApplyFlagJob(callback, result, null).invokeSuspend(Unit)
    }
}

/** The coroutine block that runs [downloadAndCheck]. */
class DownloadAndCheck(val context: Context, val uri: Uri, val callback: Callback, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = downloadAndCheck(context, uri, callback)
}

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
suspend fun downloadAndInstall(
    context: Context,
    uri: Uri,
    callback: Callback
) {
    // Filled on the IO thread and read by callback only after that download returns.
    val result = ResultHolder()
    withContext(Dispatchers.IO) {
        ApkEditor.download(result, context, uri)
    }
    withContext(Dispatchers.Main) {
        PersistFlagJob(callback, result, null).invokeSuspend(Unit)
    }
}

/** The coroutine block that runs [downloadAndInstall]. */
class DownloadAndInstall(val context: Context, val uri: Uri, val callback: Callback, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = downloadAndInstall(context, uri, callback)
}

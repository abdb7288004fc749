/*
 * Switches to the main dispatcher, running at once when already on the main thread, and hands this
 * scope's lifecycle and block to repeatOnLifecycleBlock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import app.pelvelia.LoadAppsCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LifecycleCoroutineScopeImpl.launchLifecycleBlock(
    block:  LoadAppsCoroutine
) {
    withContext(Dispatchers.Main.immediate) {
        repeatOnLifecycleBlock(lifecycle, block)
    }
}

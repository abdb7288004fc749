/*
 * Runs block inside a PausingDispatcher whose queue a LifecycleController pauses and resumes
 * against the STARTED state of lifecycle. The controller is finished whether block returns or
 * throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import app.pelvelia.LoadAppsCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.repeatOnLifecycleBlock(
    lifecycle: Lifecycle,
    block:  LoadAppsCoroutine
) {
    // The controller needs the caller's Job so it can cancel it when the lifecycle is destroyed;
    // without a Job this throws IllegalStateException.
    val currentJob = coroutineContext[Job] ?: error("when[State] methods should have a parent job")
    val pausingDispatcher = PausingDispatcher()
    val controller = LifecycleController(lifecycle, Lifecycle.State.STARTED, pausingDispatcher.dispatchQueue, currentJob)
    try {
        withContext(pausingDispatcher) {
            block(this)
        }
    } finally {
        controller.finish()
    }
}

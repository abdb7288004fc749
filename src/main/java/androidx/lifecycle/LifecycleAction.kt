/*
 * Wraps one of three main-thread jobs behind a () -> Any so callers can pass it as a plain
 * callback. The numeric kind picks the job. The result is a view model for kind 0 and Unit for
 * every other kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.runnables.ActivityRunner
import ru.welbelix.bravitor.ui.AppsListActivity

/**
 * Runs one of three actions on [target], chosen by [kind].
 */
class LifecycleAction(private val target: KeyEvent.Callback, private val kind: Int) : () -> Any {
    /**
     * Each branch casts target to its own type, so a wrong kind and target pairing
     * throws ClassCastException.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val owner = target as ComponentActivity
                // ViewModelProvider runs the initializer only when the activity's store has no
                // entry under the given key, so repeated calls with the same activity return the
                // same SavedStateHandlesVM.
                return ViewModelProvider(owner, viewModelFactory {
                    initializer { SavedStateHandlesVM() }
                })["androidx.lifecycle.internal.SavedStateHandlesVM", SavedStateHandlesVM::class.java]
            }

            1 -> {
                val edit = target as AppCompatEditText
                edit.setText("")
                return Unit
            }

            else -> {
                val activity = target as AppsListActivity
                val progressBar = activity.binding.progressBar
                progressBar.show()

                // The progress bar is shown first, and ActivityRunner(7, activity) runs on the
                // main looper no sooner than 200 ms later.
                Handler(Looper.getMainLooper()).postDelayed(ActivityRunner(7, activity), 200)
                return Unit

            }
        }
    }
}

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
 * Runs one of three actions on [r], chosen by [v].
 */
class LifecycleAction(private val r: KeyEvent.Callback, private val v: Int) : () -> Any {
    /**
     * Each branch casts r to its own type, so a wrong v and r pairing throws ClassCastException.
     */
    override fun invoke(): Any {
        when (v) {
            0 -> {
                val owner = r as ComponentActivity
                // The fixed key makes every call for the same owner return one shared
                // SavedStateHandlesVM.
                return ViewModelProvider(owner, viewModelFactory {
                    initializer { SavedStateHandlesVM() }
                })["androidx.lifecycle.internal.SavedStateHandlesVM", SavedStateHandlesVM::class.java]
            }

            1 -> {
                val edit = r as AppCompatEditText
                edit.setText("")
                return Unit
            }

            else -> {
                val a = r as AppsListActivity
                val prog = a.binding.progressBar
                prog.show()

                // Shows the progress bar, then runs ActivityRunner 200 ms later on the main
                // thread.
                Handler(Looper.getMainLooper()).postDelayed(ActivityRunner(7, a), 200)
                return Unit

            }
        }
    }
}

/*
 * Handles an editor action in one of two ways, chosen by the kind given at construction. For kind
 * 0, a search action hides the soft keyboard from the activity's window and then posts a
 * DelayedAction on the main looper. Any other kind resubmits the SearchView's current query.
 */
package app.pelvelia

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import common.DelayedAction
import ru.welbelix.bravitor.ui.AppsListActivity

/**
 * [TextView.OnEditorActionListener]: kind 0 hides the keyboard on the search action in
 * [AppsListActivity]; any other kind forwards the action to the [SearchView].
 */
class EditorActionHandler(
    val target: KeyEvent.Callback,
    val kind: Int,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean =
        when (kind) {
            // Only IME_ACTION_SEARCH is consumed here. Returning false for any other action leaves
            // it to the view's default handling.
            0 -> if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Kind 0 requires target to be an AppsListActivity, or this cast throws.
                val self = target as AppsListActivity
                val imm = self.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(self.window.decorView.windowToken, 0)
                // Runs 400 ms later on the main thread, after the keyboard hide has already been
                // requested.
                Handler(Looper.getMainLooper()).postDelayed(DelayedAction(10, view), 400)
                true
            } else {
                false
            }
            else -> {
                val searchView = target as SearchView
                // Passing true as submit fires the unchanged query text as a submission. This
                // branch always reports the action as handled.
                searchView.setQuery(searchView.query, true)
                true
            }
        }
}

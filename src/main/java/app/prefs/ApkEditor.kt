package app.prefs

import android.content.Context
import android.net.Uri
import app.pelvelia.StateAction
import app.prefs2.PrefsHelper
import kotlin.jvm.internal.Ref

/** The holder that a backup job fills with its Boolean outcome. */
typealias ResultHolder = Ref.ObjectRef<Any?>

/** Runs the backup jobs on the calling thread. */
object ApkEditor {
    /** Writes the backup file. */
    fun download(result: ResultHolder, context: Context, uri: Uri) {
        ExportSettingsJob(result, context, uri, null).invokeSuspend(Unit)
    }

    /** Reads a backup file into the selection. */
    fun downloadToChecker(result: ResultHolder, context: Context, uri: Uri) {
        ImportSettingsJob(result, context, uri, null).invokeSuspend(Unit)
    }
}

/** Saves the four selection lists to the settings. */
fun savePreferencesContinuation(context: Context) {
    PrefsHelper.putStringSetting(context, "PREF_SELECTED_APPS", AppSelection.joinSelected(AppSelection.selectedApps, false))
    PrefsHelper.putStringSetting(context, "PREF_CUSTOM_SELECTED_APPS", AppSelection.joinSelected(AppSelection.customSelectedApps, false))
    PrefsHelper.putStringSetting(context, "PREF_SELECTED_MARKETS", AppSelection.joinSelected(AppSelection.selectedMarkets, false))
    PrefsHelper.putStringSetting(context, "PREF_CUSTOM_SELECTED_MARKETS", AppSelection.joinSelected(AppSelection.customSelectedMarkets, false))
}

fun reloadContinuation(callback: StateAction) {
    callback.invoke()
}

fun runActionContinuation(callback: () -> Any) {
    callback()
}

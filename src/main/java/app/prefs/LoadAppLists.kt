/*
 * Loads the stored selected and custom app lists from activity, running two loads in parallel, and
 * replaces the matching AppSelection collections with their split and trimmed entries. The
 * selected and custom market lists are then loaded and applied the same way. Apps are written and
 * counted before the market loads start. An empty selected market list falls back to
 * InstallerPackages.installerPackages. appsChanged is set only after all four collections have
 * been replaced.
 */
package app.prefs

import app.bravitor.InstallerPackages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import ru.welbelix.bravitor.ui.MainActivity

/**
 * Загрузка списков выбранных и кастомных приложений и маркетов, перенос их в AppSelection
 */
internal suspend fun CoroutineScope.loadAppLists(
    activity: MainActivity
) {
    // Both async children run in this scope, so a failure in either cancels the scope and the
    // await below rethrows it.
    val loadSelectedAppsList = this.async {
        AppSelection.loadSelectedAppsJob(
            activity
        )
    }
    val loadCustomAppsList = this.async {
        AppSelection.loadCustomAppsJob(
            activity
        )
    }

    val selectedAppsList = loadSelectedAppsList.await()
    val customAppsList = loadCustomAppsList.await()

    // Clearing before addAll replaces the contents instead of appending, so repeated runs do not
    // duplicate entries.
    AppSelection.selectedApps.clear()
    AppSelection.selectedApps.addAll(
        AppSelection.splitAndTrim(
            selectedAppsList
        )
    )

    AppSelection.customSelectedApps.clear()
    AppSelection.customSelectedApps.addAll(
        AppSelection.splitAndTrim(
            customAppsList
        )
    )


    AppSelection.updateAppsCount()

    val loadSelectedMarketsJob = this.async {
        AppSelection.loadSelectedMarketsJob(
            activity
        )
    }
    val loadCustomMarketsJob = this.async {
        AppSelection.loadCustomMarketsJob(
            activity
        )
    }

    val selectedMarketsJob = loadSelectedMarketsJob.await()
    val customMarketsJob = loadCustomMarketsJob.await()

    AppSelection.selectedMarkets.clear()
    AppSelection.selectedMarkets.addAll(
        AppSelection.splitAndTrim(
            selectedMarketsJob
        )
    )
    AppSelection.customSelectedMarkets.clear()
    AppSelection.customSelectedMarkets.addAll(
        AppSelection.splitAndTrim(
            customMarketsJob
        )
    )

    // Only the selected markets get this default; an empty custom market list stays empty.
    if (AppSelection.selectedMarkets.isEmpty()) {
        AppSelection.selectedMarkets.addAll(
            InstallerPackages.installerPackages
        )
    }

    AppSelection.updateMarketsCount()
    AppSelection.appsChanged.set(
        true
    )
}

/*
 * Applies the theme mode stored under PREF_THEME_MODE once, when the application process starts.
 */
package ru.welbelix.bravitor.ui;

import android.app.Application;

import app.compat.ThemeHelper;

import app.prefs2.PrefsHelper;

public final class App extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();

        ThemeHelper.applyTheme(PrefsHelper.getIntSetting(this, "PREF_THEME_MODE"));
    }
}

/*
 * Handles MainActivity clicks by mode. Modes 0 and 1 open AppsListActivity, modes 2 and 3 start
 * the activity's document launchers, and any other mode treats the clicked view as one of three
 * theme buttons. Each branch that reads the binding throws UninitializedPropertyAccessException
 * while it is null. The theme branch updates the activity, stores PREF_THEME_MODE, applies the
 * theme and recreates the activity, in that order.
 */
package app.pelvelia;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.compat.ThemeHelper;
import app.prefs2.PrefsHelper;
import kotlin.jvm.internal.Intrinsics;
import ru.welbelix.bravitor.ui.AppsListActivity;
import ru.welbelix.bravitor.ui.MainActivity;
import databinding.ActivityMainBinding;
import ru.welbelix.bravitor.R;

public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public ClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // Theme mode to store: 1 for the light button, 0 for the system button, -1 for the dark
        // button.
        int themeMode;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intent intent = new Intent(mainActivity, AppsListActivity.class);
                ActivityMainBinding binding = mainActivity.binding;
                if (binding != null) {
                    // EXTRA_CUSTOM_INPUT is true only when the clicked view is tvCustomApps, so
                    // one listener can serve that view and other views alike.
                    intent.putExtra("EXTRA_CUSTOM_INPUT", Intrinsics.areEqual(view, binding.tvCustomApps));
                    mainActivity.startActivity(intent);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intent intent = new Intent(mainActivity, AppsListActivity.class);
                ActivityMainBinding binding = mainActivity.binding;
                if (binding != null) {
                    intent.putExtra("EXTRA_CUSTOM_INPUT", Intrinsics.areEqual(view, binding.tvCustomApps));
                    // Mode 1 sends the same custom-input flag plus EXTRA_MARKETS set to true.
                    intent.putExtra("EXTRA_MARKETS", true);
                    mainActivity.startActivity(intent);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 2: {
                // The document picker used here needs API 19. Older devices get a long toast
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ActivityMainBinding appsBinding = mainActivity.binding;
                    if (appsBinding != null) {
                        // The four action views are disabled before the picker opens, so none of
                        // them can be clicked again meanwhile.
                        appsBinding.tvApps.setEnabled(false);
                        ActivityMainBinding customInputBinding = mainActivity.binding;
                        if (customInputBinding != null) {
                            customInputBinding.tvCustomApps.setEnabled(false);
                            ActivityMainBinding restoreBinding = mainActivity.binding;
                            if (restoreBinding != null) {
                                restoreBinding.tvRestore.setEnabled(false);
                                ActivityMainBinding marketsBinding = mainActivity.binding;
                                if (marketsBinding != null) {
                                    marketsBinding.tvMarkets.setEnabled(false);
                                    mainActivity.storageLauncher.launch(new String[]{"*/*"});
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Toast.makeText(mainActivity, R.string.needs_kitkat, Toast.LENGTH_LONG).show();
                return;
            }
            // Mode 3 launches permissionLauncher with the fixed name "bravitor.dat". The API
            // gate and fallback toast are the same as in mode 2.
            case 3: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mainActivity.permissionLauncher.launch("bravitor.dat");
                    return;
                }
                Toast.makeText(mainActivity, R.string.needs_kitkat, Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                // The clicked view is compared with the light, system and dark buttons in turn;
                // the first match sets themeMode.
                ActivityMainBinding lightBinding = mainActivity.binding;
                if (lightBinding != null) {
                    if (Intrinsics.areEqual(view, lightBinding.tvThemeLight)) {
                        themeMode = 1;
                    } else {
                        ActivityMainBinding systemBinding = mainActivity.binding;
                        if (systemBinding != null) {
                            if (Intrinsics.areEqual(view, systemBinding.tvThemeSystem)) {
                                themeMode = 0;
                            } else {
                                ActivityMainBinding darkBinding = mainActivity.binding;
                                if (darkBinding != null) {
                                    if (Intrinsics.areEqual(view, darkBinding.tvThemeDark)) {
                                        themeMode = -1;
                                    } else {
                                        // A view that is none of the three theme buttons leaves
                                        // everything unchanged.
                                        return;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    // The activity is updated and the new mode is stored and applied before
                    // recreate(), which comes last.
                    mainActivity.updateThemeMode(themeMode);
                    // The value comes first, then the context, then the preference key.
                    PrefsHelper.putIntSetting(themeMode, mainActivity, "PREF_THEME_MODE");
                    ThemeHelper.applyTheme(themeMode);
                    mainActivity.recreate();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}

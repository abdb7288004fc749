/*
 * Builds and drives the main settings screen. onCreate inflates the activity_main layout and looks
 * up each required child view; if any is absent it throws with that view's resource name.
 * Otherwise it wraps the views in an ActivityMainBinding, shows the layout, seeds the switches and
 * theme selection from stored preferences, and only then attaches listeners and observers. It also
 * leaves tvApps disabled and starts a background coroutine job. updateThemeMode and
 * updateEnabledState both work through the shared binding field, so they depend on onCreate having
 * finished.
 */
package ru.welbelix.bravitor.ui;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

import views.ViewLookup;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Switch;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.activity.result.contract.ActivityResultContracts;

import databinding.ActivityMainBinding;

import app.prefs.AppSelection;
import app.prefs.StateObserverJob;

import app.pelvelia.ActivityCallback;
import app.pelvelia.BaseActivity;
import app.pelvelia.ClickListener;
import app.pelvelia.StateAction;
import app.pelvelia.SwitchPrefListener;

import app.prefs2.PrefsHelper;
import ru.welbelix.bravitor.R;

/**
 * Clicks, switch changes, observed values and document results are handled by small objects
 * (ClickListener, SwitchPrefListener, ActivityCallback, StateAction). Each is built with this
 * activity and an int, and the int differs for each use within one class.
 */
public final class MainActivity extends BaseActivity {
    /**
     * Stays null until every lookup in onCreate succeeds, and is assigned just after
     * setContentView; both update methods dereference it and so must not run before that.
     */
    public ActivityMainBinding binding;

    /**
     * Launches a create-document picker, and its result is delivered to the ActivityCallback built
     * with 0 in the constructor.
     */
    public final ActivityResultLauncher permissionLauncher;

    /**
     * Launches an open-document picker, and its result is delivered to the ActivityCallback built
     * with 1.
     */
    public final ActivityResultLauncher storageLauncher;

    /**
     * Registering both contracts during construction keeps the calls ahead of the activity
     * reaching STARTED, which registerForActivityResult requires; registering later in the
     * lifecycle would throw an IllegalStateException.
     */
    public MainActivity() {
        ActivityResultContracts.CreateDocument contract = new ActivityResultContracts.CreateDocument();
        ActivityCallback callback = new ActivityCallback(this, 0);
        permissionLauncher = registerForActivityResult(contract, callback);
        ActivityResultContracts.OpenDocument storageContract = new ActivityResultContracts.OpenDocument();
        ActivityCallback storageCallback = new ActivityCallback(this, 1);
        storageLauncher = registerForActivityResult(storageContract, storageCallback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and attachToRoot false, so the view comes back detached and is
        // attached only by setContentView further down.
        View inflatedView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Find each child view by its ID
        int id = R.id.apps_button;
        // The lookups are nested so that the first null ends the chain. id is set before each
        // lookup, so on failure it names the view that was not found. Example: if apps_button and
        // custom_apps_button are found but backup_button is not, id stays R.id.backup_button and
        // control falls through to the throw.
        AppCompatTextView tvApps = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.apps_button);
        if (tvApps != null) {
            id = R.id.custom_apps_button;
            AppCompatTextView tvCustomApps = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.custom_apps_button);
            if (tvCustomApps != null) {
                id = R.id.backup_button;
                AppCompatTextView tvBackup = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.backup_button);
                if (tvBackup != null) {
                    id = R.id.restore_button;
                    AppCompatTextView tvRestore = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.restore_button);
                    if (tvRestore != null) {
                        id = R.id.markets_button;
                        AppCompatTextView tvMarkets = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.markets_button);
                        if (tvMarkets != null) {
                            // The cast is unchecked, so the root of the layout must be a
                            // ConstraintLayout or a ClassCastException is raised here.
                            ConstraintLayout rootView = (ConstraintLayout) inflatedView;
                            id = R.id.group_xposed;
                            Group groupXposed = (Group) ViewLookup.findView(inflatedView, R.id.group_xposed);
                            if (groupXposed != null) {
                                id = R.id.switch_enable;
                                Switch swhEnable = (Switch) ViewLookup.findView(inflatedView, R.id.switch_enable);
                                if (swhEnable != null) {
                                    id = R.id.switch_perm_revoke;
                                    Switch swhAppPermRevoke = (Switch) ViewLookup.findView(inflatedView, R.id.switch_perm_revoke);
                                    if (swhAppPermRevoke != null) {
                                        id = R.id.switch_xposed_mode;
                                        Switch swhXposedMode = (Switch) ViewLookup.findView(inflatedView, R.id.switch_xposed_mode);
                                        if (swhXposedMode != null) {
                                            id = R.id.mode_text;
                                            AppCompatTextView tvModeXposed = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.mode_text);
                                            if (tvModeXposed != null) {
                                                id = R.id.apps_header;
                                                // This header, like the other headers and the five
                                                // dividers below, is checked only for presence; none
                                                // of them is passed to the binding.
                                                if ((AppCompatTextView) ViewLookup.findView(inflatedView, R.id.apps_header) != null) {
                                                    id = R.id.apps_count;
                                                    AppCompatTextView tvAppsCount = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.apps_count);
                                                    if (tvAppsCount != null) {
                                                        id = R.id.theme_system;
                                                        AppCompatTextView tvThemeSystem = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.theme_system);
                                                        if (tvThemeSystem != null) {
                                                            id = R.id.theme_light;
                                                            AppCompatTextView tvThemeLight = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.theme_light);
                                                            if (tvThemeLight != null) {
                                                                id = R.id.theme_dark;
                                                                AppCompatTextView tvThemeDark = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.theme_dark);
                                                                if (tvThemeDark != null) {
                                                                    id = R.id.theme_header;
                                                                    if ((AppCompatTextView) ViewLookup.findView(inflatedView, R.id.theme_header) != null) {
                                                                        id = R.id.backup_header;
                                                                        if ((AppCompatTextView) ViewLookup.findView(inflatedView, R.id.backup_header) != null) {
                                                                            id = R.id.settings_header;
                                                                            if ((AppCompatTextView) ViewLookup.findView(inflatedView, R.id.settings_header) != null) {
                                                                                id = R.id.markets_count;
                                                                                AppCompatTextView tvMarketsCount = (AppCompatTextView) ViewLookup.findView(inflatedView, R.id.markets_count);
                                                                                if (tvMarketsCount != null) {
                                                                                    id = R.id.divider_apps;
                                                                                    if (ViewLookup.findView(inflatedView, R.id.divider_apps) != null) {
                                                                                        id = R.id.divider_markets;
                                                                                        if (ViewLookup.findView(inflatedView, R.id.divider_markets) != null) {
                                                                                            id = R.id.divider_backup;
                                                                                            if (ViewLookup.findView(inflatedView, R.id.divider_backup) != null) {
                                                                                                id = R.id.divider_settings;
                                                                                                if (ViewLookup.findView(inflatedView, R.id.divider_settings) != null) {
                                                                                                    id = R.id.divider_theme;
                                                                                                    if (ViewLookup.findView(inflatedView, R.id.divider_theme) != null) {
                                                                                                        // Reached only when all twenty-four lookups have
                                                                                                        // returned a view; the binding keeps the root plus
                                                                                                        // the fifteen views that the rest of the class uses.
                                                                                                        ActivityMainBinding binding = new ActivityMainBinding(rootView, tvApps,
                                                                                                                tvCustomApps, tvBackup, tvRestore, tvMarkets, groupXposed,
                                                                                                                swhEnable, swhAppPermRevoke, swhXposedMode, tvModeXposed, tvAppsCount,
                                                                                                                tvThemeSystem, tvThemeLight, tvThemeDark, tvMarketsCount);

                                                                                                        // Binding was successful, so use it
                                                                                                        setContentView(rootView);
                                                                                                        // Every listener and update method from here on
                                                                                                        // reaches the views through this field, not through
                                                                                                        // the local lookups.
                                                                                                        this.binding = binding;

                                                                                                        // Both views share one click listener
                                                                                                        ClickListener backupClickListener = new ClickListener(this, 0);
                                                                                                        tvApps.setOnClickListener(backupClickListener);
                                                                                                        binding.tvCustomApps.setOnClickListener(backupClickListener);
                                                                                                        // tvMarkets, tvRestore and tvBackup each get their
                                                                                                        // own ClickListener instance, built with 1, 2 and 3
                                                                                                        // respectively.
                                                                                                        ClickListener performBackupClickListener = new ClickListener(this, 1);
                                                                                                        binding.tvMarkets.setOnClickListener(performBackupClickListener);
                                                                                                        binding.tvRestore.setOnClickListener(new ClickListener(this, 2));
                                                                                                        binding.tvBackup.setOnClickListener(new ClickListener(this, 3));
                                                                                                        // Make links in the text clickable
                                                                                                        binding.tvModeXposed.setMovementMethod(LinkMovementMethod.getInstance());

                                                                                                        // Enable switch changes
                                                                                                        boolean prefEnabled = PrefsHelper.getBooleanFromActivity(this, "PREF_MODULE_ENABLE", true);
                                                                                                        // The stored value is applied before the listener is
                                                                                                        // attached, so seeding the switch does not fire
                                                                                                        // SwitchPrefListener. With nothing stored, the
                                                                                                        // default of true leaves the switch checked.
                                                                                                        binding.swhEnable.setChecked(prefEnabled);
                                                                                                        binding.swhEnable.setOnCheckedChangeListener(new SwitchPrefListener(this, 0));

                                                                                                        // Both counters are observed with this activity as
                                                                                                        // the owner, and each gets its own ActivityCallback,
                                                                                                        // built with 2 or 3.
                                                                                                        AppSelection.appsCount.observe(this, new ActivityCallback(this, 2));
                                                                                                        AppSelection.marketsCount.observe(this, new ActivityCallback(this, 3));

                                                                                                        // Map theme actions
                                                                                                        ClickListener themeChangeListener = new ClickListener(this, 4);
                                                                                                        // No default is passed here; whatever int comes
                                                                                                        // back, updateThemeMode still marks exactly one of
                                                                                                        // the three views as selected.
                                                                                                        int themeMode = PrefsHelper.getIntSetting(this, "PREF_THEME_MODE");
                                                                                                        // Applied before the click listeners are set, so the
                                                                                                        // first frame already shows the stored choice.
                                                                                                        updateThemeMode(themeMode);
                                                                                                        // All three theme views share the single listener
                                                                                                        // built with 4.
                                                                                                        binding.tvThemeLight.setOnClickListener(themeChangeListener);
                                                                                                        binding.tvThemeSystem.setOnClickListener(themeChangeListener);
                                                                                                        binding.tvThemeDark.setOnClickListener(themeChangeListener);

                                                                                                        // App permission revoke switch
                                                                                                        boolean prefAppPermRevoke = PrefsHelper.getBooleanFromActivity(this, "PREF_APP_PERM_REVOKE", false);
                                                                                                        // As with the main switch, the checked state is set
                                                                                                        // before the listener is attached, here with a
                                                                                                        // default of false.
                                                                                                        binding.swhAppPermRevoke.setChecked(prefAppPermRevoke);
                                                                                                        binding.swhAppPermRevoke.setOnCheckedChangeListener(new SwitchPrefListener(this, 1));

                                                                                                        // Load Xposed mode configuration
                                                                                                        boolean prefXposedEnable = PrefsHelper.getBooleanFromActivity(this, "PREF_XPOSED_MODE", false);
                                                                                                        // Only the switch state is set here. onCreate itself
                                                                                                        // never changes groupXposed's visibility;
                                                                                                        // updateEnabledState is the method that ties it to
                                                                                                        // this switch.
                                                                                                        binding.swhXposedMode.setChecked(prefXposedEnable);
                                                                                                        binding.swhXposedMode.setOnCheckedChangeListener(new SwitchPrefListener(this, 2));

                                                                                                        // Stays disabled until the background job has finished
                                                                                                        binding.tvApps.setEnabled(false);

                                                                                                        // StateAction built with 1 is passed to
                                                                                                        // StateObserverJob together with this activity, and
                                                                                                        // that job is what the launch below runs.
                                                                                                        StateAction listenerLambda = new StateAction(this, 1);
                                                                                                        StateObserverJob listener = new StateObserverJob(this, listenerLambda, null);
                                                                                                        // GlobalScope carries an empty context and none is
                                                                                                        // added here, so the job has no dispatcher of its
                                                                                                        // own and runs on Dispatchers.Default.
                                                                                                        // CoroutineStart.DEFAULT schedules it immediately
                                                                                                        // rather than lazily.
                                                                                                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, listener);
                                                                                                        // Returning here is the only path by which onCreate
                                                                                                        // avoids the throw at its end.
                                                                                                        return;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; id then still holds the ID of the view
        // that was missing.
        String missingId = inflatedView.getResources().getResourceName(id);
        // getResourceName returns the full package:type/entry form, so the message ends with, for
        // example, id/backup_button.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Exactly one view ends up selected for every int value, because system takes every value that
     * is neither 1 nor -1.
     */
    public final void updateThemeMode(int themeMode) {
        // Trace for themeMode 1: light is true, system is false because the absolute value of 1
        // equals 1, and dark is false.
        binding.tvThemeLight.setSelected(themeMode == 1);
        // System is selected for 0, 2, -5 and so on; only 1 and -1 map to other views.
        binding.tvThemeSystem.setSelected(Math.abs(themeMode) != 1);
        // Only -1 selects dark; for -1, light is false and system is false as well, since the
        // absolute value of -1 is 1.
        binding.tvThemeDark.setSelected(themeMode == -1);
    }

    /**
     * Every control follows the main switch, so turning it off disables the whole screen in one
     * step, including tvApps, which onCreate left disabled.
     */
    public final void updateEnabledState() {
        // Both switch states are read once, before any view is changed.
        boolean enabled = binding.swhEnable.isChecked();
        boolean xposedEnabled = binding.swhXposedMode.isChecked();
        // swhEnable is not disabled by this method, so it stays usable for turning the screen back
        // on.
        binding.tvApps.setEnabled(enabled);
        binding.tvCustomApps.setEnabled(enabled);
        binding.tvRestore.setEnabled(enabled);
        binding.tvBackup.setEnabled(enabled);
        // Only the revoke switch's enabled state changes; its checked state and stored preference
        // are left as they are.
        binding.swhAppPermRevoke.setEnabled(enabled);
        // Theming here
        binding.tvThemeLight.setEnabled(enabled);
        binding.tvThemeSystem.setEnabled(enabled);
        binding.tvThemeDark.setEnabled(enabled);
        // Component states
        binding.swhXposedMode.setEnabled(enabled);
        // tvMarkets follows the main switch like the rest, even though it controls a different
        // list from tvApps.
        binding.tvMarkets.setEnabled(enabled);
        // Visibility follows only the Xposed switch, not the main one, so the group stays shown
        // when the main switch is off but Xposed mode is checked. A Group applies its visibility
        // to every view it references, and GONE also removes those views from the layout, so the
        // constraints around them reflow.
        binding.groupXposed.setVisibility(xposedEnabled ? View.VISIBLE : View.GONE);
    }
}

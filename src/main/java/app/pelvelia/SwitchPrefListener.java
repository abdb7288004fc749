package app.pelvelia;

import android.widget.CompoundButton;

import app.prefs2.PrefsHelper;
import ru.welbelix.bravitor.ui.MainActivity;

/**
 * Each mode saves one switch to a boolean preference and then calls updateEnabledState. Mode 0
 * saves PREF_MODULE_ENABLE, mode 1 saves PREF_APP_PERM_REVOKE, and any other mode saves
 * PREF_XPOSED_MODE.
 */
public final class SwitchPrefListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final MainActivity activity;

    public SwitchPrefListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0: {
                PrefsHelper.putBooleanSetting(mainActivity, "PREF_MODULE_ENABLE", isChecked);
                mainActivity.updateEnabledState();
                return;
            }
            case 1: {
                PrefsHelper.putBooleanSetting(mainActivity, "PREF_APP_PERM_REVOKE", isChecked);
                mainActivity.updateEnabledState();
                return;
            }
            default: {
                PrefsHelper.putBooleanSetting(mainActivity, "PREF_XPOSED_MODE", isChecked);
                mainActivity.updateEnabledState();
                return;
            }
        }
    }
}

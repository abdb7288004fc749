package databinding;

import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/** The views of the main screen's layout that MainActivity binds. */
public final class ActivityMainBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView tvRestoreBackup;
    public final AppCompatTextView tvSettingsHeader;
    public final AppCompatTextView tvAppPermissions;
    public final AppCompatTextView tvPerformBackup;
    public final AppCompatTextView btnEnable;
    public final Group groupXposed;
    public final Switch swhEnable;
    public final Switch swhAppPermRevoke;
    public final Switch swhXposedMode;
    public final AppCompatTextView tvModeXposed;
    public final AppCompatTextView tvInfo;
    public final AppCompatTextView tvThemeDark;
    public final AppCompatTextView tvThemeLight;
    public final AppCompatTextView tvThemeSystem;
    public final AppCompatTextView tvVersion;

    public ActivityMainBinding(ConstraintLayout rootView, AppCompatTextView tvRestoreBackup,
            AppCompatTextView tvSettingsHeader, AppCompatTextView tvAppPermissions, AppCompatTextView tvPerformBackup,
            AppCompatTextView btnEnable, Group groupXposed, Switch swhEnable, Switch swhAppPermRevoke,
            Switch swhXposedMode, AppCompatTextView tvModeXposed, AppCompatTextView tvInfo,
            AppCompatTextView tvThemeDark, AppCompatTextView tvThemeLight, AppCompatTextView tvThemeSystem,
            AppCompatTextView tvVersion) {
        this.rootView = rootView;
        this.tvRestoreBackup = tvRestoreBackup;
        this.tvSettingsHeader = tvSettingsHeader;
        this.tvAppPermissions = tvAppPermissions;
        this.tvPerformBackup = tvPerformBackup;
        this.btnEnable = btnEnable;
        this.groupXposed = groupXposed;
        this.swhEnable = swhEnable;
        this.swhAppPermRevoke = swhAppPermRevoke;
        this.swhXposedMode = swhXposedMode;
        this.tvModeXposed = tvModeXposed;
        this.tvInfo = tvInfo;
        this.tvThemeDark = tvThemeDark;
        this.tvThemeLight = tvThemeLight;
        this.tvThemeSystem = tvThemeSystem;
        this.tvVersion = tvVersion;
    }
}

package databinding;

import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/** The views of the main screen's layout that MainActivity binds. */
public final class ActivityMainBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView tvApps;
    public final AppCompatTextView tvCustomApps;
    public final AppCompatTextView tvBackup;
    public final AppCompatTextView tvRestore;
    public final AppCompatTextView tvMarkets;
    public final Group groupXposed;
    public final Switch swhEnable;
    public final Switch swhAppPermRevoke;
    public final Switch swhXposedMode;
    public final AppCompatTextView tvModeXposed;
    public final AppCompatTextView tvAppsCount;
    public final AppCompatTextView tvThemeSystem;
    public final AppCompatTextView tvThemeLight;
    public final AppCompatTextView tvThemeDark;
    public final AppCompatTextView tvMarketsCount;

    public ActivityMainBinding(ConstraintLayout rootView, AppCompatTextView tvApps,
            AppCompatTextView tvCustomApps, AppCompatTextView tvBackup, AppCompatTextView tvRestore,
            AppCompatTextView tvMarkets, Group groupXposed, Switch swhEnable, Switch swhAppPermRevoke,
            Switch swhXposedMode, AppCompatTextView tvModeXposed, AppCompatTextView tvAppsCount,
            AppCompatTextView tvThemeSystem, AppCompatTextView tvThemeLight, AppCompatTextView tvThemeDark,
            AppCompatTextView tvMarketsCount) {
        this.rootView = rootView;
        this.tvApps = tvApps;
        this.tvCustomApps = tvCustomApps;
        this.tvBackup = tvBackup;
        this.tvRestore = tvRestore;
        this.tvMarkets = tvMarkets;
        this.groupXposed = groupXposed;
        this.swhEnable = swhEnable;
        this.swhAppPermRevoke = swhAppPermRevoke;
        this.swhXposedMode = swhXposedMode;
        this.tvModeXposed = tvModeXposed;
        this.tvAppsCount = tvAppsCount;
        this.tvThemeSystem = tvThemeSystem;
        this.tvThemeLight = tvThemeLight;
        this.tvThemeDark = tvThemeDark;
        this.tvMarketsCount = tvMarketsCount;
    }
}

package databinding;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

/** The views of the list screen's layout that AppsListActivity binds. */
public final class ActivityBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView saveButton;
    public final AppCompatCheckBox showSystemApps;
    public final Group listGroup;
    public final Group customGroup;
    public final ContentLoadingProgressBar progressBar;
    public final ContentLoadingProgressBar customProgressBar;
    public final RecyclerView list;
    public final AppCompatEditText customField;
    public final AppCompatEditText searchField;
    public final AppCompatTextView permissionNote;

    public ActivityBinding(ConstraintLayout rootView, AppCompatTextView saveButton, AppCompatCheckBox showSystemApps,
            Group listGroup, Group customGroup, ContentLoadingProgressBar progressBar,
            ContentLoadingProgressBar customProgressBar, RecyclerView list, AppCompatEditText customField,
            AppCompatEditText searchField, AppCompatTextView permissionNote) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.showSystemApps = showSystemApps;
        this.listGroup = listGroup;
        this.customGroup = customGroup;
        this.progressBar = progressBar;
        this.customProgressBar = customProgressBar;
        this.list = list;
        this.customField = customField;
        this.searchField = searchField;
        this.permissionNote = permissionNote;
    }
}

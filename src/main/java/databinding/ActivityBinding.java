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
    public final AppCompatTextView actionLink;
    public final AppCompatCheckBox checkBox;
    public final Group group;
    public final Group secondGroup;
    public final ContentLoadingProgressBar progressBar;
    public final ContentLoadingProgressBar secondProgressBar;
    public final RecyclerView list;
    public final AppCompatEditText searchInput;
    public final AppCompatEditText filterInput;
    public final AppCompatTextView permissionNote;

    public ActivityBinding(ConstraintLayout rootView, AppCompatTextView actionLink, AppCompatCheckBox checkBox,
            Group group, Group secondGroup, ContentLoadingProgressBar progressBar,
            ContentLoadingProgressBar secondProgressBar, RecyclerView list, AppCompatEditText searchInput,
            AppCompatEditText filterInput, AppCompatTextView permissionNote) {
        this.rootView = rootView;
        this.actionLink = actionLink;
        this.checkBox = checkBox;
        this.group = group;
        this.secondGroup = secondGroup;
        this.progressBar = progressBar;
        this.secondProgressBar = secondProgressBar;
        this.list = list;
        this.searchInput = searchInput;
        this.filterInput = filterInput;
        this.permissionNote = permissionNote;
    }
}

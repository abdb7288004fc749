/*
 * Screen that lists apps or lets the user type a custom selection. It inflates the layout and
 * binds the required views by ID, failing fast if any is absent. It then reads EXTRA_MARKETS to
 * pick the title and which selection to show, and EXTRA_CUSTOM_INPUT to choose between two modes.
 * Custom mode only prefills a text field. List mode attaches the adapter, wires the search field
 * and the system-apps checkbox, and may show a permission note. It then launches LoadAppsCoroutine
 * in the activity's lifecycle scope, handing it the note flag.
 */
package ru.welbelix.bravitor.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LaunchLifecycleBlockKt;
import androidx.lifecycle.LifecycleAction;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import databinding.ActivityBinding;

import app.prefs.AppSelection;

import app.pelvelia.AppsAdapter;
import app.pelvelia.BaseActivity;
import app.pelvelia.CheckedChangeListener;
import app.pelvelia.EditorActionHandler;
import app.pelvelia.LoadAppsCoroutine;
import app.pelvelia.SearchLayoutListener;
import app.pelvelia.SearchTextWatcher;

import app.bravitor.EditTouchListener;

import app.prefs2.PrefsHelper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import ru.welbelix.bravitor.R;

import views.ViewLookup;

public final class AppsListActivity extends BaseActivity {

    public static final int REQUEST_CODE = 0;

    /**
     * Created with the activity but attached to the RecyclerView only in list mode; custom-input
     * mode never attaches it.
     */
    public final AppsAdapter adapter = new AppsAdapter();

    /**
     * Stays false unless EXTRA_MARKETS says otherwise; it picks the title and, in custom mode,
     * which saved selection is shown.
     */
    public boolean markets;
    /**
     * True shows the custom group and skips all list setup in onCreate.
     */
    public boolean customInput;
    /**
     * Assigned only after every required view is found and the content view is set.
     */
    public ActivityBinding binding;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View view = getLayoutInflater().inflate(R.layout.activity_apps_list, null, false);
        // Stays null unless every lookup succeeds. id always holds the last ID tried, so the error
        // can name the view that was missing.
        ActivityBinding bound = null;
        int id;
        // Each break leaves bound null with id on the failing view. Example: if progress_bar is
        // absent, the exception names R.id.progress_bar.
        bind:
        {
            id = R.id.save_button;
            final AppCompatTextView saveButton = (AppCompatTextView) ViewLookup.findView(view, id);
            if (saveButton == null) break bind;
            id = R.id.show_system_apps;
            final AppCompatCheckBox showSystemApps = (AppCompatCheckBox) ViewLookup.findView(view, id);
            if (showSystemApps == null) break bind;
            id = R.id.group_list;
            final Group listGroup = (Group) ViewLookup.findView(view, id);
            if (listGroup == null) break bind;
            id = R.id.group_custom;
            final Group customGroup = (Group) ViewLookup.findView(view, id);
            if (customGroup == null) break bind;
            id = R.id.custom_hint;
            // custom_hint must exist, but it is not kept in the binding.
            if ((AppCompatTextView) ViewLookup.findView(view, id) == null) break bind;
            id = R.id.progress_bar;
            final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewLookup.findView(view, id);
            if (progressBar == null) break bind;
            id = R.id.custom_progress_bar;
            final ContentLoadingProgressBar customProgressBar = (ContentLoadingProgressBar) ViewLookup.findView(view, id);
            if (customProgressBar == null) break bind;
            id = R.id.apps_list;
            final RecyclerView list = (RecyclerView) ViewLookup.findView(view, id);
            if (list == null) break bind;
            id = R.id.custom_field;
            final AppCompatEditText customField = (AppCompatEditText) ViewLookup.findView(view, id);
            if (customField == null) break bind;
            id = R.id.search_field;
            final AppCompatEditText searchField = (AppCompatEditText) ViewLookup.findView(view, id);
            if (searchField == null) break bind;
            id = R.id.permission_note;
            final AppCompatTextView permissionNote = (AppCompatTextView) ViewLookup.findView(view, id);
            if (permissionNote == null) break bind;
            // The cast assumes the inflated root is a ConstraintLayout.
            bound = new ActivityBinding((ConstraintLayout) view, saveButton, showSystemApps, listGroup, customGroup,
                    progressBar, customProgressBar, list, customField, searchField, permissionNote);
        }
        if (bound == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The content is set only after binding succeeds, so a missing view never leaves a
        // half-initialised screen.
        setContentView(view);
        binding = bound;

        // The field's current value (false) is the default, so a missing extra keeps apps mode.
        markets = getIntent().getBooleanExtra("EXTRA_MARKETS", markets);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            final int resId = markets ? R.string.app_name_applications_markets : R.string.app_name_applications;
            final String title = actionBar.getThemedContext().getString(resId);
            actionBar.setTitle(title);

            // Passing the same value as options and mask turns on just that flag and leaves the
            // other display options alone; these calls show the home/up affordance handled in
            // onOptionsItemSelected.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
        }

        binding.saveButton.setOnClickListener(new ClickListener(3, this));
        customInput = getIntent().getBooleanExtra("EXTRA_CUSTOM_INPUT", customInput);
        // The two groups are mutually exclusive: exactly one is visible.
        binding.listGroup.setVisibility(customInput ? View.GONE : View.VISIBLE );
        binding.customGroup.setVisibility(customInput ? View.VISIBLE : View.GONE);

        if (customInput) {
            // Prefills the field with the markets or the apps custom selection, depending on
            // markets.
            binding.customField.setText(markets ? AppSelection.joinSelected(AppSelection.customSelectedMarkets, true)
                    : AppSelection.joinSelected(AppSelection.customSelectedApps, true));
            // Returning here skips the adapter, search, checkbox, permission note and coroutine
            // launch, so custom mode starts no loading.
            return;
        }
        binding.list.setAdapter(adapter);

        // May be null; it is passed on to the search listeners either way.
        final Drawable clearIcon = ContextCompat.getDrawable(this, R.drawable.ic_delete);

        if (clearIcon != null) {
            // A drawable's bounds start empty, so sizing it to its intrinsic dimensions lets it
            // draw at its natural size.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }

        final AppCompatEditText searchField = binding.searchField;

        // Listeners that need the field's measured size are installed at once only if layout has
        // finished. Otherwise SearchLayoutListener gets the same icon, field and activity and
        // waits for a layout change.
        if (ViewCompat.isLaidOut(searchField) && !searchField.isLayoutRequested()) {
            // A layout has already happened. The view has sizes already.
            searchField.setOnTouchListener(new EditTouchListener(new LifecycleAction(searchField, 1)));

            searchField.addTextChangedListener(new SearchTextWatcher(clearIcon, searchField, this));

            searchField.setOnEditorActionListener(new EditorActionHandler(this, 0));
        } else {
            // Layout pass not yet complete
            searchField.addOnLayoutChangeListener(new SearchLayoutListener(clearIcon, searchField, this));
        }

        binding.showSystemApps.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));

        // Stays false below Android 11, and in that case the note view keeps whatever visibility
        // the layout gives it.
        boolean permissionNote = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // подсказка показывается не более трёх раз
            final int noteCount = PrefsHelper.getIntSetting(this, "PREF_APPS_LIST_PERMISSION_NOTE") + 1;
            permissionNote = noteCount <= 3;
            binding.permissionNote.setVisibility(permissionNote ? View.VISIBLE : View.GONE);
            if (permissionNote) {
                PrefsHelper.putIntSetting(noteCount, this, "PREF_APPS_LIST_PERMISSION_NOTE");
            }
        }

        // Берём coroutine scope жизненного цикла, создавая его при первом обращении
        final LifecycleCoroutineScopeImpl scope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(this);
        final LoadAppsCoroutine loadApps = new LoadAppsCoroutine(this, permissionNote, null);
        // The lifecycle scope is cancelled when the activity is destroyed, so the loading block
        // does not outlive the screen.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (coroutineScope, completion) -> LaunchLifecycleBlockKt.launchLifecycleBlock(scope, loadApps, (Continuation) completion));
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The home ID comes from the up affordance enabled above; handling it as back and
        // returning true consumes the click.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

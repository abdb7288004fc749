package ru.welbelix.bravitor.ui;

import A.h_2;

import I.Y_2;

import J0.i_2;

import M.z_2;

import Z0.h0_2;
import Z0.u_2;

import a1.a_2;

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
import androidx.lifecycle.K_2;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.o_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.w_2;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import databinding.ActivityBinding;

import app.util.C_2;

import app.prefs.AppSelection;

import app.pelvelia.AppsAdapter;
import app.pelvelia.BaseActivity;
import app.pelvelia.CheckedChangeListener;
import app.pelvelia.EditorActionHandler;
import app.pelvelia.LoadAppsCoroutine;
import app.pelvelia.SearchLayoutListener;
import app.pelvelia.SearchTextWatcher;

import widget.EditTouchListener;

import preferences.PrefsHelper;

import java.util.concurrent.atomic.AtomicReference;

import k.h1_2;

import kotlinx.coroutines.internal.l_2;

import ru.welbelix.bravitor.R;

import y.d_2;

public final class AppsListActivity extends BaseActivity {

    public static final int REQUEST_CODE = 0;

    public final AppsAdapter adapter = new AppsAdapter();

    public boolean markets;
    public boolean customInput;
    public ActivityBinding binding;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View view = getLayoutInflater().inflate(2131492892, null, false);
        ActivityBinding bound = null;
        int id;
        // Each required view is looked up in order; the first missing one exits the block with its
        // id left in id for the error message.
        bind:
        {
            id = 2131296359;
            final AppCompatTextView actionLink = (AppCompatTextView) z_2.p(view, id);
            if (actionLink == null) break bind;
            id = 2131296366;
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) z_2.p(view, id);
            if (checkBox == null) break bind;
            id = 2131296468;
            final Group group = (Group) z_2.p(view, id);
            if (group == null) break bind;
            id = 2131296469;
            final Group secondGroup = (Group) z_2.p(view, id);
            if (secondGroup == null) break bind;
            id = 2131296479;
            // This view is only checked for presence and is not kept in the binding.
            if ((AppCompatTextView) z_2.p(view, id) == null) break bind;
            id = 2131296607;
            final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) z_2.p(view, id);
            if (progressBar == null) break bind;
            id = 2131296608;
            final ContentLoadingProgressBar secondProgressBar = (ContentLoadingProgressBar) z_2.p(view, id);
            if (secondProgressBar == null) break bind;
            id = 2131296614;
            final RecyclerView list = (RecyclerView) z_2.p(view, id);
            if (list == null) break bind;
            id = 2131296717;
            final AppCompatEditText searchInput = (AppCompatEditText) z_2.p(view, id);
            if (searchInput == null) break bind;
            id = 2131296719;
            final AppCompatEditText filterInput = (AppCompatEditText) z_2.p(view, id);
            if (filterInput == null) break bind;
            id = 2131296760;
            final AppCompatTextView permissionNote = (AppCompatTextView) z_2.p(view, id);
            if (permissionNote == null) break bind;
            bound = new ActivityBinding((ConstraintLayout) view, actionLink, checkBox, group, secondGroup,
                    progressBar, secondProgressBar, list, searchInput, filterInput, permissionNote);
        }
        // A null binding means some required view was not found; the message names the resource id
        // of that view.
        if (bound == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        setContentView(view);
        binding = bound;

        // The current field value is the default when the extra is absent, so it stays false
        // unless the intent sets it.
        markets = getIntent().getBooleanExtra("EXTRA_MARKETS", markets);

        final C_2 ad = i();

        if (ad != null) {

            final int resId = markets ? R.string.app_name_applications_markets : R.string.app_name_applications;
            final String title = ad.r.getString(resId);
            final h1_2 tb = (h1_2) ad.v;
            // The title is stored before the display flag is checked, so it stays set even when
            // the title is not yet shown.
            tb.g = true;
            tb.h = title;
            // 8 - показ заголовка (DISPLAY_SHOW_TITLE)
            if ((tb.b & 8) != 0) {
                final Toolbar toolbar = tb.a;
                toolbar.setTitle(title);
                if (tb.g) {
                    Y_2.B(toolbar.getRootView(), title);
                }
            }

            // 4 - DISPLAY_HOME_AS_UP, 2 - DISPLAY_SHOW_HOME
            ad.g0(4, 4);
            ad.g0(2, 2);
        }

        binding.actionLink.setOnClickListener(new ClickListener(3, this));
        customInput = getIntent().getBooleanExtra("EXTRA_CUSTOM_INPUT", customInput);
        binding.group.setVisibility(customInput ? View.GONE : View.VISIBLE );
        binding.secondGroup.setVisibility(customInput ? View.VISIBLE : View.GONE);

        // In custom-input mode only the text field is filled with the joined selection; the list,
        // filter, permission note and app loading are all skipped.
        if (customInput) {
            binding.searchInput.setText(markets ? AppSelection.joinSelected(AppSelection.customSelectedMarkets, true)
                    : AppSelection.joinSelected(AppSelection.customSelectedApps, true));
            return;
        }
        binding.list.setAdapter(adapter);

        final Drawable clearIcon = d_2.e(this, R.drawable.ic_delete);

        if (clearIcon != null) {
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }

        final AppCompatEditText e = binding.filterInput;

        // Listeners needing the field's measured size are attached now if layout is done;
        // otherwise SearchLayoutListener attaches them after the next layout.
        if (Y_2.p(e) && !e.isLayoutRequested()) {
            // A layout has already happened. The view has sizes already.
            e.setOnTouchListener(new EditTouchListener(new K_2(e, 1)));

            e.addTextChangedListener(new SearchTextWatcher(clearIcon, e, this));

            e.setOnEditorActionListener(new EditorActionHandler(this, 0));
        } else {
            // Layout pass not yet complete
            e.addOnLayoutChangeListener(new SearchLayoutListener(clearIcon, e, this));
        }

        binding.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));

        boolean permissionNote = false;
        // On SDK 30 and above the counter is read plus one; it grows only while the note is shown,
        // so it stops at 3 and the note then stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // подсказка показывается не более трёх раз
            final int noteCount = PrefsHelper.getInt(this, "PREF_APPS_LIST_PERMISSION_NOTE") + 1;
            permissionNote = noteCount <= 3;
            binding.permissionNote.setVisibility(permissionNote ? View.VISIBLE : View.GONE);
            if (permissionNote) {
                PrefsHelper.putInt(noteCount, this, "PREF_APPS_LIST_PERMISSION_NOTE");
            }
        }

        // Берём coroutine scope жизненного цикла, создавая его при первом обращении
        final w_2 lifecycle = this.e_3;
        LifecycleCoroutineScopeImpl scope;
        findScope:
        while (true) {
            final AtomicReference scopeRef = lifecycle.a;
            scope = (LifecycleCoroutineScopeImpl) scopeRef.get();
            if (scope != null) {
                break;
            }
            final h0_2 job = new h0_2();
            final a_2 immediate = ((a_2) l_2.a).d;
            final i_2 context = h_2.S(job, immediate);
            scope = new LifecycleCoroutineScopeImpl(lifecycle, context);
            do {
                // Only the thread whose compareAndSet succeeds starts the scope's registration
                // with the lifecycle, so it runs once.
                if (scopeRef.compareAndSet(null, scope)) {
                    u_2.h(scope, ((a_2) l_2.a).d, new p_2(scope, null), 2);
                    break findScope;
                }
            } while (scopeRef.get() == null);
        }
        // The loader is told whether the permission note is visible this time.
        final LoadAppsCoroutine loadApps = new LoadAppsCoroutine(this, permissionNote, null);
        u_2.h(scope, null, new o_2(scope, loadApps, null), 3);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up button acts like back, matching the home-as-up flag set above.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * On the first layout change of the view it is attached to, removes itself and then wires the
 * search field. It installs a touch listener, a SearchTextWatcher that gets the clear icon and
 * activity, and an editor action handler.
 */
package app.pelvelia;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleAction;

import app.bravitor.EditTouchListener;

import ru.welbelix.bravitor.ui.AppsListActivity;

public final class SearchLayoutListener implements View.OnLayoutChangeListener {
   public final Drawable clearIcon;
   public final AppCompatEditText searchField;
   public final AppsListActivity activity;

   public SearchLayoutListener(Drawable clearIcon, AppCompatEditText searchField, AppsListActivity activity) {
      this.searchField = searchField;
      this.activity = activity;
      this.clearIcon = clearIcon;
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Removing itself first makes this run once. A later layout would otherwise add another text
      // watcher, because addTextChangedListener adds listeners instead of replacing them.
      view.removeOnLayoutChangeListener(this);
      AppCompatEditText field = this.searchField;
      field.setOnTouchListener(new EditTouchListener(new LifecycleAction(field, 1)));
      field.addTextChangedListener(new SearchTextWatcher(this.clearIcon, field, this.activity));
      field.setOnEditorActionListener(new EditorActionHandler(this.activity, 0));
   }
}

/*
 * After each edit, copies the field text into the adapter's search query and refreshes the list
 * only when the text differs. It then shows the clear icon at the end of the field while the text
 * is non-empty.
 */
package app.pelvelia;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import ru.welbelix.bravitor.ui.AppsListActivity;

public final class SearchTextWatcher implements TextWatcher {
   public final AppsListActivity activity;
   public final AppCompatEditText searchField;
   public final Drawable clearIcon;

   public SearchTextWatcher(Drawable clearIcon, AppCompatEditText searchField, AppsListActivity activity) {
      this.activity = activity;
      this.searchField = searchField;
      this.clearIcon = clearIcon;
   }

   @Override
   public void afterTextChanged(Editable s) {
      String query;
      if (s != null) {
         query = s.toString();
      } else {
         query = null;
      }

      // A null Editable becomes the empty query, which keeps searchQuery non-null for update.
      if (query == null) {
         query = "";
      }

      AppsAdapter adapter = this.activity.adapter;
      // Equal text skips the refresh. For example, an edit that leaves "maps" unchanged runs no
      // update.
      if (!Intrinsics.areEqual(adapter.searchQuery, query)) {
         adapter.searchQuery = query;
         AppsAdapter.update(adapter, null, 7);
      }

      // setCompoundDrawables uses the drawable's existing bounds, so clearIcon must already have
      // bounds to appear.
      Drawable endIcon = query.length() == 0 ? null : this.clearIcon;
      this.searchField.setCompoundDrawables(null, null, endIcon, null);
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}

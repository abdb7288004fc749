package app.pelvelia;

import android.os.Build;
import android.view.View;

import app.databinding.ActivityBinding;

import ru.welbelix.bravitor.ui.AppsListActivity;

/**
 * Runs after a list refresh and receives the shown item count.
 */
public final class AppsItemCallback extends S0.e_2 implements R0.l_2 {
   public final boolean noteDismissed;
   public final AppsListActivity activity;

   public AppsItemCallback(boolean noteDismissed, AppsListActivity activity) {
      super(1);
      this.noteDismissed = noteDismissed;
      this.activity = activity;
   }

   @Override
   public final Object e(Object visibleChildCount) {
      int count = ((Number)visibleChildCount).intValue();
      // Shows the note when at most one item is visible on API 30 or later and it was not
      // dismissed. Nothing here hides it again.
      if (count <= 1 && Build.VERSION.SDK_INT >= 30 && !this.noteDismissed) {
         ActivityBinding binding = this.activity.binding;
         if (binding == null) {
            S0.d_2.h("binding");
            throw null;
         }

         View note = binding.tvAppsListNote;
         S0.d_2.d(note, "binding.tvAppsListNote");
         note.setVisibility(0);
      }

      return G0.f.c;
   }
}

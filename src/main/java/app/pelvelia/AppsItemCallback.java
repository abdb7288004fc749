/*
 * Runs after an adapter update with the number of rows now shown. On Android 11 (API level R) or
 * later, when that count is at most one and noteShown is false, it makes the activity's permission
 * note visible. It throws if the activity's binding has not been set yet.
 */
package app.pelvelia;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.os.Build;
import android.view.View;

import databinding.ActivityBinding;

import ru.welbelix.bravitor.ui.AppsListActivity;

public final class AppsItemCallback extends Lambda implements Function1 {
   public final boolean noteShown;
   public final AppsListActivity activity;

   public AppsItemCallback(boolean noteShown, AppsListActivity activity) {
      super(1);
      this.noteShown = noteShown;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object visibleChildCount) {
      int count = ((Number)visibleChildCount).intValue();
      // For example, an empty or single-row list on API 30 shows the note, while two rows or
      // noteShown = true leave it alone.
      if (count <= 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !this.noteShown) {
         ActivityBinding binding = this.activity.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }

         View note = binding.permissionNote;
         Intrinsics.checkNotNullExpressionValue(note, "binding.tvAppsListNote");
         note.setVisibility(View.VISIBLE);
      }

      return Unit.INSTANCE;
   }
}

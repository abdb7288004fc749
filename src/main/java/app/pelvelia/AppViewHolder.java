package app.pelvelia;

import X.i0_2;

import android.view.View;

/**
 * Holds one inflated row; AppsAdapter.d fills its views on each bind.
 */
public final class AppViewHolder extends i0_2 {
   public AppViewHolder(View view) {
      super(view);
   }
}

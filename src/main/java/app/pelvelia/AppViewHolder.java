package app.pelvelia;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

/**
 * Holds one inflated row; AppsAdapter.onBindViewHolder fills its views on each bind.
 */
public final class AppViewHolder extends RecyclerView.ViewHolder {
   public AppViewHolder(View view) {
      super(view);
   }
}

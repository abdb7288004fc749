package app.pelvelia;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.AppInfo;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

/**
 * Writes a checkbox toggle to the item with the same package name in both shownList and allItems. The two
 * lists can hold different objects for one app, so both are updated.
 */
public final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
   public final AppsAdapter adapter;
   public final AppInfo item;

   public ItemCheckListener(AppsAdapter adapter, AppInfo item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final void onCheckedChanged(CompoundButton attachedView, boolean isChecked) {
      AppsAdapter adapter = this.adapter;
      Intrinsics.checkNotNullParameter(adapter, "$adapter");
      AppInfo item = this.item;
      Intrinsics.checkNotNullParameter(item, "$item");
      RecyclerView recyclerView = adapter.recyclerView;
      // Toggles are ignored unless the list is attached, not computing its layout and its scroll state
      // is idle. An ignored toggle leaves both items unchanged.
      if (recyclerView != null && !recyclerView.isComputingLayout() && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
         AppInfo shownMatch = null;
         AppInfo storedMatch = null;
         String packageName = item.packageName;
         Intrinsics.checkNotNullParameter(packageName, "packageName");
         Iterator iterator = adapter.shownList.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            // Only the first item whose package name matches is updated in each list.
            if (Intrinsics.areEqual(((AppInfo)element).packageName, packageName)) {
               shownMatch = (AppInfo)element;
               break;
            }
         }

         if (shownMatch != null) {
            shownMatch.selected = isChecked;
         }

         iterator = adapter.allItems.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            if (Intrinsics.areEqual(((AppInfo)element).packageName, packageName)) {
               storedMatch = (AppInfo)element;
               break;
            }
         }

         if (storedMatch != null) {
            storedMatch.selected = isChecked;
         }
      }

   }
}

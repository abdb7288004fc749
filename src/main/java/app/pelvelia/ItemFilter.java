package app.pelvelia;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.prefs.AppInfo;

// Sort key selectors used to order the app list.
public final class ItemFilter extends Lambda implements Function1 {
   public static final ItemFilter uncheckedItems = new ItemFilter(0);
   public static final ItemFilter nameOf = new ItemFilter(1);
   public static final ItemFilter uncheckedItemsAlt = new ItemFilter(2);
   public static final ItemFilter packageOf = new ItemFilter(3);
   public final int kind;

   public ItemFilter(int kind) {
      super(1);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object item) {
      // Kinds 0 and 2 give the same key, !selected; kind 1 keys on name, and any other kind keys
      // on package name. The item must be an AppInfo or the cast throws.
      switch(this.kind) {
      case 0: {
         AppInfo app = (AppInfo)item;
         Intrinsics.checkNotNullParameter(app, "it");
         return !app.selected;
      }
      case 1: {
         AppInfo app = (AppInfo)item;
         Intrinsics.checkNotNullParameter(app, "it");
         return app.name;
      }
      case 2: {
         AppInfo app = (AppInfo)item;
         Intrinsics.checkNotNullParameter(app, "it");
         return !app.selected;
      }
      default: {
         AppInfo app = (AppInfo)item;
         Intrinsics.checkNotNullParameter(app, "it");
         return app.packageName;
      }
      }
   }
}

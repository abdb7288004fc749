/*
 * A coroutine body that reads every installed application into AppInfo rows. It marks rows whose
 * package name appears in the stored selection lists, using the market lists when activity.markets
 * is true and the app lists otherwise. It returns the name-sorted rows paired with a string joined
 * from the matching custom list. create builds a new instance for each completion, and invoke runs
 * its body straight away. The body has no suspension points, so it finishes in one call.
 */
package app.pelvelia;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import app.prefs.AppInfo;
import app.prefs.AppSelection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ru.welbelix.bravitor.ui.AppsListActivity;

public final class FetchAppsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AppsListActivity activity;

   public FetchAppsCoroutine(AppsListActivity activity, Continuation completion) {
      super(2, completion);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new FetchAppsCoroutine(this.activity, completion);
   }

   /**
    * Each call builds a fresh instance for the given completion and runs invokeSuspend on it.
    */
   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      return ((FetchAppsCoroutine) this.create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The body never suspends, so this only rethrows a failure passed in at start.
      ResultKt.throwOnFailure(result);
      AppsListActivity activity = this.activity;
      // Passing 0 asks the package manager for no extra flags. Label and icon are then loaded one
      // app at a time.
      Iterable installedApplications = activity.getPackageManager().getInstalledApplications(0);
      Intrinsics.checkNotNullExpressionValue(installedApplications, "packageManager.getInstalledApplications(0)");
      int capacity = CollectionsKt.collectionSizeOrDefault(installedApplications, 10);
      ArrayList apps = new ArrayList<>(capacity);
      for (ApplicationInfo info : (Iterable<ApplicationInfo>) installedApplications) {
         String label = info.loadLabel(activity.getPackageManager()).toString();
         String packageName = info.packageName;
         Intrinsics.checkNotNullExpressionValue(packageName, "info.packageName");
         Drawable icon = info.loadIcon(activity.getPackageManager());
         Intrinsics.checkNotNullExpressionValue(icon, "info.loadIcon(packageManager)");
         // The fourth argument carries the FLAG_SYSTEM bit. The fifth starts every row unselected,
         // and the marking below may set it.
         boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
         apps.add(new AppInfo(label, packageName, icon, system, false));
      }

      // Mark apps whose package name matches a stored selection entry.
      if (activity.markets) {
         // When both market lists are empty, marking is skipped and every app stays unselected.
         if (!AppSelection.selectedMarkets.isEmpty() || !AppSelection.customSelectedMarkets.isEmpty()) {
            for (AppInfo app : (ArrayList<AppInfo>) apps) {
               // The package name is what gets compared with the stored entries.
               String packageName = app.packageName;
               ArrayList selected = AppSelection.selectedMarkets;
               boolean matched;
               found: {
                  notInSelected: {
                     // An empty list goes straight to the custom-list check. Matching ignores
                     // case, so a stored "A.B" matches the package "a.b".
                     if (!(selected instanceof Collection) || !selected.isEmpty()) {
                        Iterator iterator = selected.iterator();
                        do {
                           if (!iterator.hasNext()) {
                              break notInSelected;
                           }
                        } while (!StringsKt.equals((String) iterator.next(), packageName, true));
                        matched = true;
                        break found;
                     }
                  }
                  ArrayList custom = AppSelection.customSelectedMarkets;
                  notInCustom: {
                     if (!(custom instanceof Collection) || !custom.isEmpty()) {
                        Iterator iterator = custom.iterator();
                        do {
                           if (!iterator.hasNext()) {
                              break notInCustom;
                           }
                        } while (!StringsKt.equals((String) iterator.next(), packageName, true));
                        matched = true;
                        break found;
                     }
                  }
                  matched = false;
               }
               // Every app is assigned here, so an app matched in neither list is set to false.
               app.selected = matched;
            }
         }
      } else if (!AppSelection.selectedApps.isEmpty() || !AppSelection.customSelectedApps.isEmpty()) {
         for (AppInfo app : (ArrayList<AppInfo>) apps) {
            String packageName = app.packageName;
            ArrayList selected = AppSelection.selectedApps;
            boolean matched;
            found: {
               notInSelected: {
                  if (!(selected instanceof Collection) || !selected.isEmpty()) {
                     Iterator iterator = selected.iterator();
                     do {
                        if (!iterator.hasNext()) {
                           break notInSelected;
                        }
                     } while (!StringsKt.equals((String) iterator.next(), packageName, true));
                     matched = true;
                     break found;
                  }
               }
               ArrayList custom = AppSelection.customSelectedApps;
               notInCustom: {
                  if (!(custom instanceof Collection) || !custom.isEmpty()) {
                     Iterator iterator = custom.iterator();
                     do {
                        if (!iterator.hasNext()) {
                           break notInCustom;
                        }
                     } while (!StringsKt.equals((String) iterator.next(), packageName, true));
                     matched = true;
                     break found;
                  }
               }
               matched = false;
            }
            app.selected = matched;
         }
      }

      // Sorted here by name. AppsAdapter.update sorts again by its own keys on each refresh.
      List sorted = CollectionsKt.sortedWith(apps, new X.AppNameComparator());
      String joined;
      if (activity.markets) {
         joined = AppSelection.joinSelected(AppSelection.customSelectedMarkets, true);
      } else {
         joined = AppSelection.joinSelected(AppSelection.customSelectedApps, true);
      }
      // The first value is the sorted rows. The second is joinSelected's result for the custom
      // list chosen by activity.markets.
      return new Pair(sorted, joined);
   }
}

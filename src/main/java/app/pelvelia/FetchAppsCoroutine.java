package app.pelvelia;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import app.prefs.AppInfo;
import app.prefs.AppSelection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ru.welbelix.bravitor.ui.AppsListActivity;

/**
 * Loads every installed application as an AppInfo and marks those found in the stored selection
 * lists. Returns them sorted, paired with the joined custom entries.
 */
public final class FetchAppsCoroutine extends L0.f implements R0.p_2 {
   public final AppsListActivity activity;

   public FetchAppsCoroutine(AppsListActivity activity, J0.d_2 completion) {
      super(completion);
      this.activity = activity;
   }

   @Override
   public final J0.d_2 a(J0.d_2 completion, Object value) {
      return new FetchAppsCoroutine(this.activity, completion);
   }

   /**
    * Each call builds a fresh instance for the given completion and runs g on it.
    */
   @Override
   public final Object c(Object p1, Object p2) {
      Z0.s_2 scope = (Z0.s_2) p1;
      return ((FetchAppsCoroutine) this.a((J0.d_2) p2, scope)).g(G0.f.c);
   }

   @Override
   public final Object g(Object result) {
      A.h_2.i0(result);
      AppsListActivity activity = this.activity;
      // Flags 0 asks for no extra metadata. Label and icon are loaded per app, so the cost grows
      // with the number installed.
      Iterable installedApplications = activity.getPackageManager().getInstalledApplications(0);
      S0.d_2.d(installedApplications, "packageManager.getInstalledApplications(0)");
      int capacity = H0.d_2.l0(installedApplications);
      ArrayList apps = new ArrayList<>(capacity);
      for (ApplicationInfo info : (Iterable<ApplicationInfo>) installedApplications) {
         String label = info.loadLabel(activity.getPackageManager()).toString();
         String packageName = info.packageName;
         S0.d_2.d(packageName, "info.packageName");
         Drawable icon = info.loadIcon(activity.getPackageManager());
         S0.d_2.d(icon, "info.loadIcon(packageManager)");
         // Bit 1 is ApplicationInfo.FLAG_SYSTEM.
         boolean system = (info.flags & 1) != 0;
         // Every app starts unselected; the passes below change that only if a selection list is
         // non-empty.
         apps.add(new AppInfo(label, packageName, icon, system, false));
      }

      // Mark apps whose package name matches a stored selection entry.
      if (activity.markets) {
         // Markets mode consults only the market lists, and the other mode only the app lists. If
         // both lists for the mode are empty, every app stays unselected.
         if (!AppSelection.selectedMarkets.isEmpty() || !AppSelection.customSelectedMarkets.isEmpty()) {
            for (AppInfo app : (ArrayList<AppInfo>) apps) {
               // The value in label is what gets compared with the stored entries.
               String packageName = app.label;
               ArrayList selected = AppSelection.selectedMarkets;
               boolean matched;
               found: {
                  notInSelected: {
                     // An app is selected if any entry in the first list matches. The custom list
                     // is scanned only when the first has no match.
                     if (!(selected instanceof Collection) || !selected.isEmpty()) {
                        Iterator iterator = selected.iterator();
                        do {
                           if (!iterator.hasNext()) {
                              break notInSelected;
                           }
                        } while (!Y0.k_2.e0((String) iterator.next(), packageName));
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
                        } while (!Y0.k_2.e0((String) iterator.next(), packageName));
                        matched = true;
                        break found;
                     }
                  }
                  matched = false;
               }
               app.selected = matched;
            }
         }
      } else if (!AppSelection.selectedApps.isEmpty() || !AppSelection.customSelectedApps.isEmpty()) {
         for (AppInfo app : (ArrayList<AppInfo>) apps) {
            String packageName = app.label;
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
                     } while (!Y0.k_2.e0((String) iterator.next(), packageName));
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
                     } while (!Y0.k_2.e0((String) iterator.next(), packageName));
                     matched = true;
                     break found;
                  }
               }
               matched = false;
            }
            app.selected = matched;
         }
      }

      // Sorted here by X.l_2(2). AppsAdapter.g sorts again by its own keys on each refresh.
      List sorted = H0.b.o0(apps, new X.l_2(2));
      String joined;
      // The returned text joins only the custom list for the current mode, not the predefined one.
      if (activity.markets) {
         joined = AppSelection.joinSelected(AppSelection.customSelectedMarkets, true);
      } else {
         joined = AppSelection.joinSelected(AppSelection.customSelectedApps, true);
      }
      return new G0.b(sorted, joined);
   }
}

/*
 * One listener class serves two kinds of target, chosen by mode. Mode 0 treats the target as the
 * apps-list activity and toggles system-app visibility on its adapter. Every other mode treats the
 * target as a Chip and passes the event to the listener the Chip keeps in a private field.
 */
package app.pelvelia;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import java.lang.reflect.Field;

import ru.welbelix.bravitor.ui.AppsListActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
   public final int mode;
   public final KeyEvent.Callback target;

   public CheckedChangeListener(KeyEvent.Callback target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      KeyEvent.Callback target = this.target;
      switch(this.mode) {
      case 0: {
         AppsAdapter adapter = ((AppsListActivity)target).adapter;
         // The list is refreshed only on a real change. Flags 7 include bit 4, so update runs no
         // completion callback.
         if (adapter.showSystemApps != checked) {
            adapter.showSystemApps = checked;
            AppsAdapter.update(adapter, null, 7);
         }

         return;
      }
      default: {
         // Forwards to the Chip's internal listener only when one is set.
         CompoundButton.OnCheckedChangeListener listener = internalListener((Chip)target);
         if (listener != null) {
            listener.onCheckedChanged(compoundButton, checked);
         }

         return;
      }
      }
   }

   // Chip keeps the listener that it forwards to in a private field.
   private static CompoundButton.OnCheckedChangeListener internalListener(Chip chip) {
      try {
         // If the field is missing or cannot be read, null is returned and the event is dropped.
         Field field = Chip.class.getDeclaredField("onCheckedChangeListenerInternal");
         field.setAccessible(true);
         return (CompoundButton.OnCheckedChangeListener) field.get(chip);
      } catch (ReflectiveOperationException e) {
         return null;
      }
   }
}

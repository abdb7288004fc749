/*
 * Keeps every loaded app in allItems and shows a filtered, sorted subset from shownList in a
 * RecyclerView. Callers change showSystemApps or searchQuery and then call update. update passes
 * each item through withSelected(null), drops flagged and non-matching items, and sorts the rest.
 * It then diffs the old shownList against the new list with a Myers-style middle-snake search and
 * sends the inserts, removals, moves and changes to this adapter through a batching callback.
 * onBindViewHolder fills a row from shownList and installs an ItemCheckListener, which acts only
 * while recyclerView is set between attach and detach.
 */
package app.pelvelia;

import common.Closeables;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.BatchingListUpdateCallback;

import app.prefs.AppInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import ru.welbelix.bravitor.R;

/**
 * allItems holds every loaded app, and shownList holds the filtered, sorted subset on screen.
 */
public final class AppsAdapter extends RecyclerView.Adapter {
   public final ArrayList allItems = new ArrayList();
   public final ArrayList shownList = new ArrayList();
   public RecyclerView recyclerView;
   /**
    * Holds a one-based sort choice. update subtracts 1 from it to pick the comparator.
    */
   public final int sortMode;
   public boolean showSystemApps;
   public String searchQuery;

   public AppsAdapter() {
      this.sortMode = 1;
      // An empty query turns off the search filter in update. It must never be null, because
      // update calls length() on it.
      this.searchQuery = "";
   }

   /**
    * flags is checked only for bit 4. When that bit is set, callback is dropped, so callers that
    * pass 7 get no completion call. The steps run in a fixed order: map, filter by system flag,
    * filter by query, sort, diff, replace shownList, dispatch, then the callback.
    */
   public static void update(AppsAdapter adapter, AppsItemCallback callback, int flags) {
      AppsItemCallback onDone;
      if ((flags & 4) != 0) {
         onDone = null;
      } else {
         onDone = callback;
      }

      ArrayList allItems = adapter.allItems;
      // This is only a capacity hint: the size of allItems, because an ArrayList is a collection.
      ArrayList copies = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allItems, 10));
      for (AppInfo it : (ArrayList<AppInfo>) allItems) {
         // shownList ends up holding these results rather than the objects stored in allItems.
         copies.add(it.withSelected(null));
      }

      ArrayList filtered = new ArrayList<>(copies);
      // With showSystemApps false, flagged items are dropped unless selected. With it true,
      // nothing is dropped at this step.
      if (!adapter.showSystemApps) {
         ArrayList kept = new ArrayList<>();
         for (Object element : filtered) {
            AppInfo item = (AppInfo) element;
            if (item.flagged && !item.selected) {
               continue;
            }
            kept.add(element);
         }
         filtered = kept;
      }

      // An empty query keeps every item. Otherwise an item stays if the check passes on either its
      // name or its package name.
      if (adapter.searchQuery.length() != 0) {
         ArrayList matches = new ArrayList<>();
         Iterator iterator = filtered.iterator();
         while (iterator.hasNext()) {
            Object element = iterator.next();
            AppInfo item = (AppInfo) element;
            // Both checks ignore case. For example, the query "MAP" keeps an item named "Maps"
            // even when its package name does not match.
            if (!StringsKt.contains(item.name, adapter.searchQuery, true)) {
               String query = adapter.searchQuery;
               if (!StringsKt.contains(item.packageName, query, true)) {
                  continue;
               }
            }
            matches.add(element);
         }
         filtered = matches;
      }

      // Ordinal 0 orders by !selected then name, and ordinal 1 by !selected then package name.
      // Any other ordinal throws. sortMode is fixed at 1 in the constructor.
      int sortOrdinal = adapter.sortMode - 1;
      Comparator comparator;
      if (sortOrdinal != 0) {
         if (sortOrdinal != 1) {
            throw new NoWhenBranchMatchedException();
         }
         // This branch orders by !selected and then by package name.
         Function1[] selectors = {ItemFilter.uncheckedItemsAlt, ItemFilter.packageOf};
         comparator = ComparisonsKt.compareBy(selectors);
      } else {
         Function1[] selectors = {ItemFilter.uncheckedItems, ItemFilter.nameOf};
         comparator = ComparisonsKt.compareBy(selectors);
      }
      // compareBy on a Boolean key puts false first, so selected items (key false) come before
      // unselected ones. For example, a selected "Zed" sorts ahead of an unselected "Apple".
      // sortedWith is stable, so ties keep their filtered order.
      List sorted = CollectionsKt.sortedWith(filtered, comparator);

      // Inlined DiffUtil: diff the shown list against the new one and dispatch the updates.
      ArrayList shownList = adapter.shownList;
      // Diff positions index the old shownList and the new sorted list. How items are judged the
      // same is left to diffCallback.
      F.AppDiffCallback diffCallback = new F.AppDiffCallback(shownList, sorted);
      int oldSize = shownList.size();
      int newSize = sorted.size();
      ArrayList diagonals = new ArrayList<>();
      ArrayList ranges = new ArrayList<>();
      // The first window spans both whole lists. Windows sit on a stack, and each pass pops one
      // and splits it around the snake it finds.
      ranges.add(new X.Range(oldSize, newSize));
      // forward and backward are indexed by max + k, so diagonal k can be negative. For example,
      // an old size of 3 and a new size of 5 give max = 2 + 8 = 10, arrays of length 20, and
      // diagonal 0 at index 10.
      int max = Math.abs(oldSize - newSize) + (oldSize + newSize);
      int arraySize = max * 2;
      int[] forward = new int[arraySize];
      int[] backward = new int[arraySize];
      ArrayList recycledRanges = new ArrayList<>();
      while (!ranges.isEmpty()) {
         X.Range range = (X.Range) ranges.remove(ranges.size() - 1);
         int oldStart = range.oldListStart;
         int oldEnd = range.oldListEnd;
         int newStart = range.newListStart;
         int newEnd = range.newListEnd;
         int oldLength = oldEnd - oldStart;
         int newLength = newEnd - newStart;
         X.Diagonal snake;
         search: {
            if (oldLength >= 1 && newLength >= 1) {
               // Backward diagonal k lines up with forward diagonal k + delta, which is why the
               // backward loop offsets k by delta.
               int delta = oldLength - newLength;
               // This is half the combined length rounded up. For example, lengths 3 and 4 give (3
               // + 4 + 1) / 2 = 4 steps.
               int stepLimit = (oldLength + newLength + 1) / 2;
               int fillStart = max - stepLimit - 1;
               int fillEnd = max + stepLimit + 1;
               // The arrays are reused across windows, so only the band this window can touch is
               // reset. backward starts at oldLength because backward paths begin at the window's
               // end.
               Arrays.fill(forward, fillStart, fillEnd, 0);
               Arrays.fill(backward, fillStart + delta, fillEnd + delta, oldLength);
               int oddDelta;
               // The parity of delta decides which pass can detect the overlap. When delta is odd,
               // the forward pass checks. When it is even, the backward pass checks. For example,
               // delta = 1 makes the forward pass check.
               if (delta % 2 != 0) {
                  oddDelta = 1;
               } else {
                  oddDelta = 0;
               }
               for (int step = 0; step <= stepLimit; step++) {
                  int minusStep = -step;
                  // On k = -step, x comes from diagonal k+1 (an insertion). On k = step, it comes
                  // from k-1 plus one (a removal). Otherwise it comes from whichever neighbour
                  // reached farther. x counts old items and y = x - k counts new items.
                  for (int k = minusStep; k <= step; k += 2) {
                     int x;
                     boolean diagonal;
                     if (k != minusStep) {
                        if (k != step) {
                           int center = max + k;
                           if (forward[center - 1] < forward[center + 1]) {
                              x = forward[max + k + 1];
                              diagonal = false;
                           } else {
                              x = forward[max + k - 1] + 1;
                              diagonal = true;
                           }
                        } else {
                           x = forward[max + k - 1] + 1;
                           diagonal = true;
                        }
                     } else {
                        x = forward[max + k + 1];
                        diagonal = false;
                     }
                     int y = x - k;
                     // Follows matching items along the diagonal as far as they go.
                     for (; x < oldLength && y < newLength && diffCallback.areItemsTheSame(oldStart + x, newStart + y); x++, y++) {}
                     int index = max + k;
                     forward[index] = x;
                     // Overlap is checked only on diagonals the other search has reached. When the
                     // forward reach passes the backward reach on the same diagonal, backX..x is
                     // the middle snake.
                     if (oddDelta != 0 && k >= delta - step + 1 && k <= delta + step - 1) {
                        int backX = backward[index];
                        if (x >= backX) {
                           snake = new X.Diagonal();
                           snake.x = backX;
                           snake.y = backX - k;
                           snake.size = x - backX;
                           snake.removal = diagonal;
                           snake.reverse = false;
                           break search;
                        }
                     }
                  }
                  for (int k = minusStep; k <= step; k += 2) {
                     int backK = k + delta;
                     int x;
                     boolean diagonal;
                     if (backK != step + delta) {
                        if (backK != minusStep + delta) {
                           int center = max + backK;
                           if (backward[center - 1] < backward[center + 1]) {
                              x = backward[max + backK - 1];
                              diagonal = false;
                           } else {
                              x = backward[max + backK + 1] - 1;
                              diagonal = true;
                           }
                        } else {
                           x = backward[max + backK + 1] - 1;
                           diagonal = true;
                        }
                     } else {
                        x = backward[max + backK - 1];
                        diagonal = false;
                     }
                     int y = x - backK;
                     // Mirrors the forward walk, stepping back over matching items toward the
                     // window start.
                     for (; x > 0 && y > 0 && diffCallback.areItemsTheSame(oldStart + x - 1, newStart + y - 1); x--, y--) {}
                     int index = max + backK;
                     backward[index] = x;
                     if (oddDelta == 0 && backK >= minusStep && backK <= step) {
                        int forwardX = forward[index];
                        if (forwardX >= x) {
                           snake = new X.Diagonal();
                           snake.x = x;
                           snake.y = x - backK;
                           snake.size = forwardX - x;
                           snake.removal = diagonal;
                           snake.reverse = true;
                           break search;
                        }
                     }
                  }
               }
               // This is reached only if neither pass met the other within stepLimit steps.
               throw new IllegalStateException("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.");
            }
            // A window with an empty side has no snake. It adds nothing, and its Range object is
            // kept for reuse.
            snake = null;
         }
         if (snake != null) {
            // A zero-length snake still splits the window but is not kept as a diagonal.
            if (snake.size > 0) {
               diagonals.add(snake);
            }
            // The snake was found in window coordinates and is shifted to whole-list positions
            // here. The object is already in diagonals, so the stored entry is shifted too.
            snake.x += range.oldListStart;
            snake.y += range.newListStart;
            X.Range left;
            if (recycledRanges.isEmpty()) {
               left = new X.Range();
            } else {
               left = (X.Range) recycledRanges.remove(recycledRanges.size() - 1);
            }
            left.oldListStart = range.oldListStart;
            left.newListStart = range.newListStart;
            // The left window ends at the snake start. For a forward snake it also excludes the
            // one step that led into it: a removal when removal is set, otherwise an insertion.
            if (snake.reverse) {
               left.oldListEnd = snake.x;
               left.newListEnd = snake.y;
            } else if (snake.removal) {
               left.oldListEnd = snake.x - 1;
               left.newListEnd = snake.y;
            } else {
               left.oldListEnd = snake.x;
               left.newListEnd = snake.y - 1;
            }
            ranges.add(left);
            // The right window starts after the snake. A backward snake also skips the one step
            // after it: a removal when removal is set, otherwise an insertion.
            if (snake.reverse) {
               if (snake.removal) {
                  int startX = snake.x;
                  int size = snake.size;
                  range.oldListStart = startX + size + 1;
                  range.newListStart = snake.y + size;
               } else {
                  int startX = snake.x;
                  int size = snake.size;
                  range.oldListStart = startX + size;
                  range.newListStart = snake.y + size + 1;
               }
            } else {
               int startX = snake.x;
               int size = snake.size;
               range.oldListStart = startX + size;
               range.newListStart = snake.y + size;
            }
            // The popped Range is reused as the right window. Push order does not matter, because
            // diagonals are sorted afterwards.
            ranges.add(range);
         } else {
            recycledRanges.add(range);
         }
      }
      // Diagonals come out in stack order, so they are sorted before the dispatch loop walks them
      // from the last one back.
      Collections.sort(diagonals, X.DiagonalOrder.COMPARATOR);
      X.DiffResult diffResult = new X.DiffResult(diffCallback, diagonals, forward, backward);
      // shownList gets the new contents before any event is sent, so getItemCount already reports
      // the new size when the adapter is notified.
      Closeables.replaceAll(shownList, sorted);
      AdapterListUpdateCallback updateCallback = new AdapterListUpdateCallback(adapter);
      // The batching wrapper merges consecutive events of the same kind before forwarding them to
      // the adapter's notify calls.
      BatchingListUpdateCallback batchingCallback = new BatchingListUpdateCallback(updateCallback);
      ArrayList postponedUpdates = new ArrayList<>();
      // Walking from the list ends back toward the start means each event touches positions at or
      // after the current diagonal. Positions before it, which are still to be processed, stay
      // valid.
      int diagonalIndex = diagonals.size() - 1;
      int posX = diffResult.oldListSize;
      int posY = diffResult.newListSize;
      for (; diagonalIndex >= 0; diagonalIndex--) {
         X.Diagonal diagonal = (X.Diagonal) diagonals.get(diagonalIndex);
         int size = diagonal.size;
         int endX = diagonal.x + size;
         int endY = diagonal.y + size;
         int[] oldFlags = diffResult.oldItemStatuses;
         boolean detectMoves = diffResult.detectMoves;
         // Old items between the diagonal's end and posX are gone. For example, posX = 10 and a
         // diagonal at x = 4 with size 3 give endX = 7 and remove 3 items starting at 7.
         if (endX < posX) {
            int removed = posX - endX;
            if (!detectMoves) {
               batchingCallback.onRemoved(endX, removed);
            } else {
               removed--;
               for (; removed >= 0; removed--) {
                  int pos = endX + removed;
                  int status = oldFlags[pos];
                  // The low five bits select the case, and status >> 5 locates the postponed
                  // update to pair with. Flag 16 defers the item, while flags 4 and 8 emit a move
                  // to the deferred partner's position.
                  int flag = status & 0x1f;
                  if (flag != 0) {
                     if (flag != 4 && flag != 8) {
                        if (flag != 16) {
                           throw new IllegalStateException("unknown flag for pos " + pos + " "
                                 + Long.toBinaryString(flag));
                        }
                        postponedUpdates.add(new X.PostponedUpdate(pos, pos, true));
                     } else {
                        X.PostponedUpdate update = X.DiffResult.getPostponedUpdate(postponedUpdates, status >> 5, false);
                        batchingCallback.onMoved(pos, update.currentPos - 1);
                        if (flag == 4) {
                           int to = update.currentPos - 1;
                           batchingCallback.onChanged(to, 1, null);
                        }
                     }
                  } else {
                     batchingCallback.onRemoved(pos, 1);
                     // Each single removal shifts every postponed position down by one to match
                     // the list.
                     Iterator iterator = postponedUpdates.iterator();
                     while (iterator.hasNext()) {
                        ((X.PostponedUpdate) iterator.next()).currentPos--;
                     }
                  }
               }
            }
         }
         if (endY < posY) {
            int added = posY - endY;
            if (!detectMoves) {
               // Insertions go at endX in current positions, because everything past endX has
               // already been adjusted.
               batchingCallback.onInserted(endX, added);
            } else {
               for (int offset = added - 1; offset >= 0; offset--) {
                  int pos = endY + offset;
                  int status = diffResult.newItemStatuses[pos];
                  int flag = status & 0x1f;
                  if (flag != 0) {
                     if (flag != 4 && flag != 8) {
                        if (flag != 16) {
                           throw new IllegalStateException("unknown flag for pos " + pos + " "
                                 + Long.toBinaryString(flag));
                        }
                        postponedUpdates.add(new X.PostponedUpdate(pos, endX, false));
                     } else {
                        // Moves the item from the paired postponed update's current position to
                        // endX. Flag 4 also marks it changed.
                        batchingCallback.onMoved(X.DiffResult.getPostponedUpdate(postponedUpdates, status >> 5, true).currentPos, endX);
                        if (flag == 4) {
                           batchingCallback.onChanged(endX, 1, null);
                        }
                     }
                  } else {
                     batchingCallback.onInserted(endX, 1);
                     // Each single insertion shifts every postponed position up by one.
                     Iterator iterator = postponedUpdates.iterator();
                     while (iterator.hasNext()) {
                        ((X.PostponedUpdate) iterator.next()).currentPos++;
                     }
                  }
               }
            }
         }
         // Items on the diagonal stay in place. Only those whose status is 2 get a change event.
         for (int offset = size - 1; offset >= 0; offset--) {
            int pos = diagonal.x + offset;
            if ((oldFlags[pos] & 0x1f) == 2) {
               batchingCallback.onChanged(pos, 1, null);
            }
         }
         // The next diagonal's gaps end where this one starts.
         posX = diagonal.x;
         posY = diagonal.y;
      }
      // The batching callback holds the last merged event until this flush.
      batchingCallback.dispatchLastEvent();
      // The callback runs only after batchingCallback.dispatchLastEvent() and receives the shown size after the
      // update.
      if (onDone != null) {
         onDone.invoke(shownList.size());
      }
   }

   @Override
   public final int getItemCount() {
      // The count follows shownList, not allItems.
      return this.shownList.size();
   }

   @Override
   public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
      // recyclerView is held only between onAttachedToRecyclerView and onDetachedFromRecyclerView. Check toggles are ignored while it is null.
      this.recyclerView = recyclerView;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      AppViewHolder viewHolder = (AppViewHolder)holder;
      // position indexes shownList, so it must lie within the size last reported by getItemCount().
      Object element = this.shownList.get(position);
      Intrinsics.checkNotNullExpressionValue(element, "shownList[position]");
      AppInfo item = (AppInfo)element;
      View itemView = viewHolder.itemView;
      ((ImageView)itemView.findViewById(R.id.app_icon)).setImageDrawable(item.icon);
      ((TextView)itemView.findViewById(R.id.app_name)).setText(item.name);
      ((TextView)itemView.findViewById(R.id.app_package)).setText(item.packageName);
      // The badge shows only for flagged items.
      int badgeVisibility;
      if (item.flagged) {
         badgeVisibility = View.VISIBLE;
      } else {
         badgeVisibility = View.GONE;
      }

      itemView.findViewById(R.id.system_badge).setVisibility(badgeVisibility);
      CheckBox checkBox = (CheckBox)itemView.findViewById(R.id.app_checkbox);
      checkBox.setChecked(item.selected);
      // A new listener is set on every bind, so toggles on a recycled row go to its current item.
      checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, item));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because RecyclerView adds the row itself. parent only supplies the
      // layout params.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_info, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   …_app_info, parent, false)");
      return new AppViewHolder(view);
   }

   @Override
   public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
      this.recyclerView = null;
   }
}

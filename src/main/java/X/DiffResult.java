package X;

import java.util.Arrays;
import java.util.List;

import F.AppDiffCallback;

/**
 * DiffUtil's result: the status of every old and new position, as flags in the low five
 * bits (1 unchanged, 2 changed, 4 moved and changed, 8 moved, 16 the other end of a move) and the
 * matching position above them.
 */
public final class DiffResult {
    private static final int FLAG_NOT_CHANGED = 1;
    private static final int FLAG_CHANGED = 2;
    private static final int FLAG_MOVED_CHANGED = 4;
    private static final int FLAG_MOVED_NOT_CHANGED = 8;
    private static final int FLAG_IGNORE = 16;
    private static final int FLAG_OFFSET = 5;

    public final List diagonals;
    public final int[] oldItemStatuses;
    public final int[] newItemStatuses;
    public final AppDiffCallback callback;
    public final int oldListSize;
    public final int newListSize;
    public final boolean detectMoves;

    public DiffResult(AppDiffCallback callback, List diagonals, int[] oldStatuses, int[] newStatuses) {
        this.callback = callback;
        this.diagonals = diagonals;
        this.oldItemStatuses = oldStatuses;
        this.newItemStatuses = newStatuses;
        Arrays.fill(oldStatuses, 0);
        Arrays.fill(newStatuses, 0);
        this.oldListSize = callback.oldList.size();
        this.newListSize = callback.newList.size();
        this.detectMoves = true;
        Diagonal first = diagonals.isEmpty() ? null : (Diagonal) diagonals.get(0);
        if (first == null || first.x != 0 || first.y != 0) {
            diagonals.add(0, new Diagonal());
        }
        findMatchingItems();
    }

    /** The postponed update of that position and kind, taken off the list; later ones shift. */
    public static PostponedUpdate getPostponedUpdate(List updates, int position, boolean removal) {
        for (int i = updates.size() - 1; i >= 0; i--) {
            PostponedUpdate update = (PostponedUpdate) updates.get(i);
            if (update.posInOwnerList == position && update.removal == removal) {
                updates.remove(i);
                for (int j = i; j < updates.size(); j++) {
                    ((PostponedUpdate) updates.get(j)).currentPos += removal ? 1 : -1;
                }
                return update;
            }
        }
        return null;
    }

    private void findMatchingItems() {
        int posOld = oldListSize;
        int posNew = newListSize;
        for (int i = diagonals.size() - 1; i >= 0; i--) {
            Diagonal diagonal = (Diagonal) diagonals.get(i);
            int endX = diagonal.x + diagonal.size;
            int endY = diagonal.y + diagonal.size;
            while (posOld > endX) {
                if (oldItemStatuses[posOld - 1] == 0) {
                    findMatchingItem(posOld, posNew, i, false);
                }
                posOld--;
            }
            while (posNew > endY) {
                if (newItemStatuses[posNew - 1] == 0) {
                    findMatchingItem(posOld, posNew, i, true);
                }
                posNew--;
            }
            for (int j = 0; j < diagonal.size; j++) {
                int oldPos = diagonal.x + j;
                int newPos = diagonal.y + j;
                int flag = callback.areContentsTheSame(oldPos, newPos) ? FLAG_NOT_CHANGED : FLAG_CHANGED;
                oldItemStatuses[oldPos] = (newPos << FLAG_OFFSET) | flag;
                newItemStatuses[newPos] = (oldPos << FLAG_OFFSET) | flag;
            }
            posOld = diagonal.x;
            posNew = diagonal.y;
        }
    }

    /** Looks for the other end of a removal or an insertion in the gaps before diagonal index. */
    private void findMatchingItem(int x, int y, int index, boolean removal) {
        int myPos = removal ? y - 1 : x - 1;
        int curX = removal ? x : x - 1;
        int curY = removal ? y - 1 : y;
        for (int i = index; i >= 0; i--) {
            Diagonal diagonal = (Diagonal) diagonals.get(i);
            int endX = diagonal.x + diagonal.size;
            int endY = diagonal.y + diagonal.size;
            if (removal) {
                for (int pos = curX - 1; pos >= endX; pos--) {
                    if (callback.areItemsTheSame(pos, myPos)) {
                        int flag = callback.areContentsTheSame(pos, myPos) ? FLAG_MOVED_NOT_CHANGED : FLAG_MOVED_CHANGED;
                        newItemStatuses[myPos] = (pos << FLAG_OFFSET) | FLAG_IGNORE;
                        oldItemStatuses[pos] = (myPos << FLAG_OFFSET) | flag;
                        return;
                    }
                }
            } else {
                for (int pos = curY - 1; pos >= endY; pos--) {
                    if (callback.areItemsTheSame(myPos, pos)) {
                        int flag = callback.areContentsTheSame(myPos, pos) ? FLAG_MOVED_NOT_CHANGED : FLAG_MOVED_CHANGED;
                        oldItemStatuses[myPos] = (pos << FLAG_OFFSET) | FLAG_IGNORE;
                        newItemStatuses[pos] = (myPos << FLAG_OFFSET) | flag;
                        return;
                    }
                }
            }
            curX = diagonal.x;
            curY = diagonal.y;
        }
    }
}

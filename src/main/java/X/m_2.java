package X;

import java.util.Arrays;
import java.util.List;

import F.c_2;

/**
 * DiffUtil's result: the status of every old (b) and new (c) position, as flags in the low five
 * bits (1 unchanged, 2 changed, 4 moved and changed, 8 moved, 16 the other end of a move) and the
 * matching position above them.
 */
public final class m_2 {
    private static final int FLAG_NOT_CHANGED = 1;
    private static final int FLAG_CHANGED = 2;
    private static final int FLAG_MOVED_CHANGED = 4;
    private static final int FLAG_MOVED_NOT_CHANGED = 8;
    private static final int FLAG_IGNORE = 16;
    private static final int FLAG_OFFSET = 5;

    public final List diagonals;
    public final int[] b;
    public final int[] c;
    public final c_2 callback;
    public final int e;
    public final int f;
    public final boolean g;

    public m_2(c_2 callback, List diagonals, int[] oldStatuses, int[] newStatuses) {
        this.callback = callback;
        this.diagonals = diagonals;
        this.b = oldStatuses;
        this.c = newStatuses;
        Arrays.fill(oldStatuses, 0);
        Arrays.fill(newStatuses, 0);
        this.e = callback.oldList.size();
        this.f = callback.newList.size();
        this.g = true;
        p_2 first = diagonals.isEmpty() ? null : (p_2) diagonals.get(0);
        if (first == null || first.a != 0 || first.b != 0) {
            diagonals.add(0, new p_2());
        }
        findMatchingItems();
    }

    /** The postponed update of that position and kind, taken off the list; later ones shift. */
    public static n_2 b(List updates, int position, boolean removal) {
        for (int i = updates.size() - 1; i >= 0; i--) {
            n_2 update = (n_2) updates.get(i);
            if (update.a == position && update.c == removal) {
                updates.remove(i);
                for (int j = i; j < updates.size(); j++) {
                    ((n_2) updates.get(j)).b += removal ? 1 : -1;
                }
                return update;
            }
        }
        return null;
    }

    private void findMatchingItems() {
        int posOld = e;
        int posNew = f;
        for (int i = diagonals.size() - 1; i >= 0; i--) {
            p_2 diagonal = (p_2) diagonals.get(i);
            int endX = diagonal.a + diagonal.c;
            int endY = diagonal.b + diagonal.c;
            while (posOld > endX) {
                if (b[posOld - 1] == 0) {
                    findMatchingItem(posOld, posNew, i, false);
                }
                posOld--;
            }
            while (posNew > endY) {
                if (c[posNew - 1] == 0) {
                    findMatchingItem(posOld, posNew, i, true);
                }
                posNew--;
            }
            for (int j = 0; j < diagonal.c; j++) {
                int oldPos = diagonal.a + j;
                int newPos = diagonal.b + j;
                int flag = callback.areContentsTheSame(oldPos, newPos) ? FLAG_NOT_CHANGED : FLAG_CHANGED;
                b[oldPos] = (newPos << FLAG_OFFSET) | flag;
                c[newPos] = (oldPos << FLAG_OFFSET) | flag;
            }
            posOld = diagonal.a;
            posNew = diagonal.b;
        }
    }

    /** Looks for the other end of a removal or an insertion in the gaps before diagonal index. */
    private void findMatchingItem(int x, int y, int index, boolean removal) {
        int myPos = removal ? y - 1 : x - 1;
        int curX = removal ? x : x - 1;
        int curY = removal ? y - 1 : y;
        for (int i = index; i >= 0; i--) {
            p_2 diagonal = (p_2) diagonals.get(i);
            int endX = diagonal.a + diagonal.c;
            int endY = diagonal.b + diagonal.c;
            if (removal) {
                for (int pos = curX - 1; pos >= endX; pos--) {
                    if (callback.d(pos, myPos)) {
                        int flag = callback.areContentsTheSame(pos, myPos) ? FLAG_MOVED_NOT_CHANGED : FLAG_MOVED_CHANGED;
                        c[myPos] = (pos << FLAG_OFFSET) | FLAG_IGNORE;
                        b[pos] = (myPos << FLAG_OFFSET) | flag;
                        return;
                    }
                }
            } else {
                for (int pos = curY - 1; pos >= endY; pos--) {
                    if (callback.d(myPos, pos)) {
                        int flag = callback.areContentsTheSame(myPos, pos) ? FLAG_MOVED_NOT_CHANGED : FLAG_MOVED_CHANGED;
                        b[myPos] = (pos << FLAG_OFFSET) | FLAG_IGNORE;
                        c[pos] = (myPos << FLAG_OFFSET) | flag;
                        return;
                    }
                }
            }
            curX = diagonal.a;
            curY = diagonal.b;
        }
    }
}

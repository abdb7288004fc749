package X;

import java.util.Comparator;

/** Orders diagonals by their old and then their new position. */
public final class DiagonalOrder {
    public static final Comparator COMPARATOR = (first, second) -> {
        Diagonal one = (Diagonal) first;
        Diagonal two = (Diagonal) second;
        return one.x != two.x ? Integer.compare(one.x, two.x) : Integer.compare(one.y, two.y);
    };

    private DiagonalOrder() {
    }
}

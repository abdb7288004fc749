package X;

import java.util.Comparator;

/** Orders diagonals by their old and then their new position. */
public final class q_2 {
    public static final Comparator a = (first, second) -> {
        p_2 one = (p_2) first;
        p_2 two = (p_2) second;
        return one.a != two.a ? Integer.compare(one.a, two.a) : Integer.compare(one.b, two.b);
    };

    private q_2() {
    }
}

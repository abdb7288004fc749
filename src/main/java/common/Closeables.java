package common;

import java.util.Collection;
import java.util.List;

public final class Closeables {

    private Closeables() {
    }

    /** The list's contents become items. */
    public static void replaceAll(List list, Collection items) {
        list.clear();
        list.addAll(items);
    }
}

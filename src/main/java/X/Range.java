package X;

/** DiffUtil's range: the old list's window [oldListStart, oldListEnd) against the new list's window [newListStart, newListEnd). */
public final class Range {
    public int oldListStart;
    public int oldListEnd;
    public int newListStart;
    public int newListEnd;

    public Range() {
    }

    public Range(int oldSize, int newSize) {
        this.oldListEnd = oldSize;
        this.newListEnd = newSize;
    }
}

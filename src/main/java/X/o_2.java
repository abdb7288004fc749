package X;

/** DiffUtil's range: the old list's window [a, b) against the new list's window [c, d). */
public final class o_2 {
    public int a;
    public int b;
    public int c;
    public int d;

    public o_2() {
    }

    public o_2(int oldSize, int newSize) {
        this.b = oldSize;
        this.d = newSize;
    }
}

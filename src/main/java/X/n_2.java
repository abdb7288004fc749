package X;

/** DiffUtil's postponed update: a move whose other end is dispatched later. */
public final class n_2 {
    public final int a;
    public int b;
    public final boolean c;

    public n_2(int posInOwnerList, int currentPos, boolean removal) {
        this.a = posInOwnerList;
        this.b = currentPos;
        this.c = removal;
    }
}

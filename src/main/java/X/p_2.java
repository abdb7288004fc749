package X;

/**
 * DiffUtil's snake, kept as its diagonal: c matching items from old position a and new position
 * b; d tells that the step into it was a removal, e that the backward search found it.
 */
public final class p_2 {
    public int a;
    public int b;
    public int c;
    public boolean d;
    public boolean e;
}

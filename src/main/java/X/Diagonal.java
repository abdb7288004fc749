package X;

/**
 * DiffUtil's snake, kept as its diagonal: size matching items from old position x and new
 * position y; removal tells that the step into it was a removal, reverse that the backward search
 * found it.
 */
public final class Diagonal {
    public int x;
    public int y;
    public int size;
    public boolean removal;
    public boolean reverse;
}

/*
 * Array-backed store of spans held between head and head plus size.
 */
package app.fill;

public class SpanStack {
    public Span[] spans;
    public int head, size;

    public SpanStack(int capacity) {
        spans = new Span[capacity];
        head = 0;
        size = 0;
    }
}

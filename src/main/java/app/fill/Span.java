/*
 * One filled run covering columns left through right inclusive on one row.
 */
package app.fill;

public class Span {
    public int left, right, row;

    public Span(int left, int right, int row) {
        this.left = left;
        this.right = right;
        this.row = row;
    }
}

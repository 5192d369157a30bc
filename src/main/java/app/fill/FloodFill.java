/*
 * Fills a region of similar colour in a pixel array, one horizontal run at a time. All state is
 * static and shared: the pixel and visited arrays, sizes, colours, tolerance, the queue of runs,
 * the bounding box and the boundary list. These must be set up before fillScanline is called. Each
 * call fills outward from a seed, records the first out-of-tolerance pixels as boundary points,
 * and queues the filled run for a caller to scan further.
 */
package app.fill;

import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class FloodFill {
    public static int[] pixels;
    public static SpanStack stack;
    public static boolean[] filled;
    public static int width, height, targetColor, fillColor;
    public static double tolerance;
    /**
     * Sentinel bounds that only become meaningful after the first claimPixel call succeeds.
     */
    public static int minX = 10000, minY = 10000, maxX = -1, maxY = -1;
    public static List<Point> boundary = new ArrayList<>();

    // Accepts an in-bounds, not yet filled pixel and grows the bounding box to include it.
    public static boolean claimPixel(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height || filled[y * width + x]) return false;
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
        minY = Math.min(minY, y);
        maxY = Math.max(maxY, y);
        return true;
    }

    public static boolean withinTolerance(int x, int y) {
        int pixel = pixels[width * y + x],
                r = Color.red(pixel),
                g = Color.green(pixel),
                b = Color.blue(pixel),
                a = Color.alpha(pixel);

        int rDiff = r - Color.red(targetColor),
                gDiff = g - Color.green(targetColor),
                bDiff = b - Color.blue(targetColor),
                aDiff = a - Color.alpha(targetColor);

        // Squared distance over all four channels, compared with the squared tolerance; red 250
        // against 255 gives 25 < 100 for tolerance 10, so it matches. A tolerance of 0 matches
        // nothing, because the test is strict.
        double distance = (rDiff * rDiff) + (gDiff * gDiff) + (bDiff * bDiff) + (aDiff * aDiff);
        return distance < (tolerance * tolerance);
    }

    public static void fillScanline(int x, int y) {
        int left = x, right = x;
        // The seed pixel is filled without a tolerance check, so the caller must have already
        // tested it.
        do {
            pixels[width * y + left] = fillColor;
            filled[width * y + left] = true;
            left--;
        } while (claimPixel(left, y) && withinTolerance(left, y));

        // The pixel that stopped the run is kept as a boundary point only if it is in bounds and
        // unfilled.
        if (claimPixel(left, y) && !withinTolerance(left, y)) boundary.add(new Point(left, y));
        left++;

        // Restarts at the seed, which is written again before the run extends to the right.
        do {
            pixels[width * y + right] = fillColor;
            filled[width * y + right] = true;
            right++;
        } while (claimPixel(right, y) && withinTolerance(right, y));

        if (claimPixel(right, y) && !withinTolerance(right, y)) boundary.add(new Point(right, y));
        right--;

        Span span = new Span(left, right, y);
        // Grow the queue when its tail reaches the end of the array.
        if (stack.size + stack.head == stack.spans.length) {
            // Doubling also compacts the live spans to index 0; for length 4, head 2, size 2, they
            // move to slots 0 and 1 and the new span lands in slot 2.
            Span[] spans = new Span[stack.spans.length * 2];
            System.arraycopy(stack.spans, stack.head, spans, 0, stack.size);
            stack.spans = spans;
            stack.head = 0;
        }
        stack.spans[stack.head + stack.size++] = span;
    }
}

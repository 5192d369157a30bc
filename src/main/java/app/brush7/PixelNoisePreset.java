/*
 * Adds three shapes, chosen by variant, to the adjustable pixel-size brush: a circle-clipped
 * checkerboard, a solid square and random square noise. The variant's brush name is set before
 * PixelSizePreset loads or saves, so each variant keeps its own stored size. createBrush copies
 * the variant, normalised to 0, 1 or 2, with preferences from AppContext.preferences2.
 */
package app.brush7;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.util.MathUtils;
import context.AppContext;

public class PixelNoisePreset extends PixelSizePreset {
    // 0: circle NOR pattern, 1: filled square, other: random square
    public final int variant;

    @Override
    public void loadPreferences(SharedPreferences preferences) {
        // brushName is set before super.loadPreferences, because the pixel-size key is built from
        // it.
        switch (this.variant) {
            case 0:
                this.brushName = "PIXEL_CIRCLE_NOR";
                break;
            case 1:
                this.brushName = "PIXEL_SQUARE_FILL";
                break;
            default:
                this.brushName = "PIXEL_SQUARE_RANDOM";
                break;
        }
        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch (this.variant) {
            case 0:
                this.brushName = "PIXEL_CIRCLE_NOR";
                break;
            case 1:
                this.brushName = "PIXEL_SQUARE_FILL";
                break;
            default:
                this.brushName = "PIXEL_SQUARE_RANDOM";
                break;
        }
        super.savePreferences(preferences);
    }

    @Override
    public boolean[] mask(int size) {
        // Row-major, at index row * size + col. A size of 0 gives an empty array.
        boolean[] cells = new boolean[size * size];
        // One cell is always painted, which keeps the random variant from producing an empty
        // one-pixel stamp.
        if (size == 1) {
            cells[0] = true;
            return cells;
        }
        switch (this.variant) {
            case 0: {
                // The center is fractional, but the radius size / 2 is integer division; for size
                // 5 the center is 2.5 and the radius 2.
                float center = size / 2.0f;
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Checkerboard cells, where row parity XOR column parity is true, painted
                        // only inside the circle.
                        cells[row * size + col] = !(MathUtils.distance(center, center, col, row) >= size / 2)
                                && ((row % 2 != 0) ^ (col % 2 != 0));
                    }
                }
                break;
            }
            case 1: {
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Every cell is painted, giving a solid square of size by size.
                        cells[row * size + col] = true;
                    }
                }
                break;
            }
            default: {
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Each of the size * size cells is painted independently with chance about
                        // 0.1, so a new pattern comes on every call.
                        cells[row * size + col] = Math.random() < 0.1f;
                    }
                }
                break;
            }
        }
        return cells;
    }

    @Override
    public AbstractBrush createBrush() {
        PixelNoisePreset pixelNoisePreset;
        int n = this.variant;
        // Any variant other than 0 or 1 becomes 2, matching the default cases above.
        if (n != 0) {
            if (n != 1) {
                pixelNoisePreset = new PixelNoisePreset(2);
                pixelNoisePreset.loadPreferences(AppContext.preferences2);
            } else {
                pixelNoisePreset = new PixelNoisePreset(1);
                pixelNoisePreset.loadPreferences(AppContext.preferences2);
            }
        } else {
            pixelNoisePreset = new PixelNoisePreset(0);
            pixelNoisePreset.loadPreferences(AppContext.preferences2);
        }
        return pixelNoisePreset;
    }

    public PixelNoisePreset(int variant) {
        this.variant = variant;
    }
}

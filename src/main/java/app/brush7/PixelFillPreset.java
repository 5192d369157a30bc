/*
 * Adds three stamp shapes, chosen by variant, to the adjustable pixel-size brush: a solid circle,
 * a sparse random circle and a square checkerboard. Each variant sets its brush name before
 * PixelSizePreset loads or saves, so each keeps its own stored pixel size. mask builds the square
 * boolean grid of painted cells. createBrush copies the variant, normalised to 0, 1 or 2, and
 * loads it from AppContext.preferences2.
 */
package app.brush7;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.util.MathUtils;
import context.AppContext;

public class PixelFillPreset extends PixelSizePreset {
    // 0: filled circle, 1: random circle, other: square NOR pattern
    public final int variant;

    @Override
    public void loadPreferences(SharedPreferences preferences) {
        // The name must be set before super.loadPreferences, because the stored pixel-size key is
        // built from it.
        switch (this.variant) {
            case 0:
                this.brushName = "PIXEL_CIRCLE_FILL";
                break;
            case 1:
                this.brushName = "PIXEL_CIRCLE_RANDOM";
                break;
            default:
                this.brushName = "PIXEL_SQUARE_NOR";
                break;
        }
        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch (this.variant) {
            case 0:
                this.brushName = "PIXEL_CIRCLE_FILL";
                break;
            case 1:
                this.brushName = "PIXEL_CIRCLE_RANDOM";
                break;
            default:
                this.brushName = "PIXEL_SQUARE_NOR";
                break;
        }
        super.savePreferences(preferences);
    }

    @Override
    public boolean[] mask(int size) {
        // Cells are row-major, at index row * size + col, and start false. A size of 0 returns an
        // empty array.
        boolean[] cells = new boolean[size * size];
        // One cell is always painted, so the random variant cannot yield an empty one-pixel brush.
        if (size == 1) {
            cells[0] = true;
            return cells;
        }
        switch (this.variant) {
            case 0: {
                // The radius size / 2 is integer division while the center stays fractional; for
                // size 5 the center is 2.5 and the radius 2.
                float center = size / 2.0f;
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Only cells inside the circle are set. Cells outside keep the array
                        // default of false.
                        if (MathUtils.distance(center, center, col, row) < size / 2) {
                            cells[row * size + col] = true;
                        }
                    }
                }
                break;
            }
            case 1: {
                float center = size / 2.0f;
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        if (MathUtils.distance(center, center, col, row) < size / 2) {
                            // Each cell inside the circle is painted independently with chance
                            // about 0.1, so the mask differs on every call.
                            cells[row * size + col] = Math.random() < 0.1f;
                        }
                    }
                }
                break;
            }
            default: {
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Row parity XOR column parity gives a checkerboard. For size 2, only
                        // indices 1 and 2 are painted: row 0 column 1, and row 1 column 0.
                        cells[row * size + col] = (row % 2 != 0) ^ (col % 2 != 0);
                    }
                }
                break;
            }
        }
        return cells;
    }

    @Override
    public AbstractBrush createBrush() {
        PixelFillPreset pixelFillPreset;
        int n = this.variant;
        // Any variant other than 0 or 1 becomes 2, which mask and the name switches handle in the
        // default case.
        if (n != 0) {
            if (n != 1) {
                pixelFillPreset = new PixelFillPreset(2);
                pixelFillPreset.loadPreferences(AppContext.preferences2);
            } else {
                pixelFillPreset = new PixelFillPreset(1);
                pixelFillPreset.loadPreferences(AppContext.preferences2);
            }
        } else {
            pixelFillPreset = new PixelFillPreset(0);
            pixelFillPreset.loadPreferences(AppContext.preferences2);
        }
        return pixelFillPreset;
    }

    public PixelFillPreset(int variant) {
        this.variant = variant;
    }
}

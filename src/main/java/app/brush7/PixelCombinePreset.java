/*
 * Adds three stamp shapes, chosen by variant, to the adjustable pixel-size brush. Each shape is a
 * square boolean mask in which true marks a painted cell. Loading and saving first set the
 * matching brush name, and PixelSizePreset builds its stored pixel-size key from that name.
 * createBrush returns a new instance with variant 0, 1 or 2, loaded from AppContext.preferences2.
 */
package app.brush7;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.util.MathUtils;
import context.AppContext;

public class PixelCombinePreset extends PixelSizePreset {
    // 0: circle AND, 1: circle OR, other: square lines
    public final int variant;

    @Override
    public void loadPreferences(SharedPreferences preferences) {
        // brushName must be set before super.loadPreferences, because the pixel-size key read
        // there includes it; each variant therefore keeps its own size.
        switch (this.variant) {
            case 0:
                this.brushName = "PIXEL_CIRCLE_AND";
                break;
            case 1:
                this.brushName = "PIXEL_CIRCLE_OR";
                break;
            default:
                this.brushName = "PIXEL_SQUARE_LINES";
                break;
        }
        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch (this.variant) {
            case 0:
                this.brushName = "PIXEL_CIRCLE_AND";
                break;
            case 1:
                this.brushName = "PIXEL_CIRCLE_OR";
                break;
            default:
                this.brushName = "PIXEL_SQUARE_LINES";
                break;
        }
        super.savePreferences(preferences);
    }

    @Override
    public boolean[] mask(int size) {
        // Cells are row-major, at index row * size + col. A size of 0 gives an empty array.
        boolean[] cells = new boolean[size * size];
        // A one-cell brush is always painted. Without this, the odd-row and odd-column tests would
        // leave cell 0 empty.
        if (size == 1) {
            cells[0] = true;
            return cells;
        }
        switch (this.variant) {
            case 0: {
                // The center is a float half the size, but the radius size / 2 uses integer
                // division. For size 5 the center is 2.5 and the radius is 2.
                float center = size / 2.0f;
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // A cell is painted only if it is inside the circle and both its row and
                        // column are odd, leaving scattered dots.
                        cells[row * size + col] = !(MathUtils.distance(center, center, col, row) >= size / 2)
                                && row % 2 != 0 && col % 2 != 0;
                    }
                }
                break;
            }
            case 1: {
                float center = size / 2.0f;
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Inside the circle, a cell is painted if its row or its column is odd, so
                        // only cells where both are even stay empty.
                        cells[row * size + col] = MathUtils.distance(center, center, col, row) < size / 2
                                && (row % 2 != 0 || col % 2 != 0);
                    }
                }
                break;
            }
            default: {
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Every odd row is painted across the full width. For size 4, rows 1 and 3
                        // are painted and rows 0 and 2 are empty.
                        cells[row * size + col] = row % 2 != 0;
                    }
                }
                break;
            }
        }
        return cells;
    }

    @Override
    public AbstractBrush createBrush() {
        PixelCombinePreset pixelCombinePreset;
        int n = this.variant;
        // Any variant other than 0 or 1 becomes 2, which mask and the name switches treat as the
        // default case.
        if (n != 0) {
            if (n != 1) {
                pixelCombinePreset = new PixelCombinePreset(2);
                pixelCombinePreset.loadPreferences(AppContext.preferences2);
            } else {
                pixelCombinePreset = new PixelCombinePreset(1);
                pixelCombinePreset.loadPreferences(AppContext.preferences2);
            }
        } else {
            pixelCombinePreset = new PixelCombinePreset(0);
            pixelCombinePreset.loadPreferences(AppContext.preferences2);
        }
        return pixelCombinePreset;
    }

    public PixelCombinePreset(int variant) {
        this.variant = variant;
    }
}

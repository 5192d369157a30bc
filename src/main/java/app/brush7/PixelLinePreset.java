/*
 * Adds three line and grid shapes, chosen by variant, to the adjustable pixel-size brush: odd rows
 * clipped to a circle, a grid of dots, and a grid of lines. Load and save set the variant's brush
 * name before PixelSizePreset builds its pixel-size key, so each variant keeps its own size.
 * createBrush makes a copy with variant 0, 1 or 2 and loads it from AppContext.preferences2.
 */
package app.brush7;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.util.MathUtils;
import context.AppContext;

public class PixelLinePreset extends PixelSizePreset {
    // 0: circle lines, 1: square AND, other: square OR
    public final int variant;

    @Override
    public void loadPreferences(SharedPreferences preferences) {
        // The name has to be assigned before super.loadPreferences, because the stored size is
        // looked up under it.
        switch (this.variant) {
            case 0:
                this.brushName = "PIXEL_CIRCLE_LINES";
                break;
            case 1:
                this.brushName = "PIXEL_SQUARE_AND";
                break;
            default:
                this.brushName = "PIXEL_SQUARE_OR";
                break;
        }
        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch (this.variant) {
            case 0:
                this.brushName = "PIXEL_CIRCLE_LINES";
                break;
            case 1:
                this.brushName = "PIXEL_SQUARE_AND";
                break;
            default:
                this.brushName = "PIXEL_SQUARE_OR";
                break;
        }
        super.savePreferences(preferences);
    }

    @Override
    public boolean[] mask(int size) {
        // Row-major layout, at index row * size + col. A size of 0 returns an empty array.
        boolean[] cells = new boolean[size * size];
        // A one-cell brush is always painted; otherwise every variant's odd-row test would leave
        // it empty.
        if (size == 1) {
            cells[0] = true;
            return cells;
        }
        switch (this.variant) {
            case 0: {
                // The radius size / 2 is integer division, unlike the float center; for size 5 the
                // center is 2.5 and the radius 2.
                float center = size / 2.0f;
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Odd rows are painted, clipped to the circle.
                        cells[row * size + col] = MathUtils.distance(center, center, col, row) < size / 2
                                && row % 2 != 0;
                    }
                }
                break;
            }
            case 1: {
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Both coordinates odd gives isolated dots. For size 4, only indices 5, 7,
                        // 13 and 15 are painted.
                        cells[row * size + col] = row % 2 != 0 && col % 2 != 0;
                    }
                }
                break;
            }
            default: {
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Either coordinate odd leaves empty only the cells where both are even.
                        // For size 2, only index 0 stays empty.
                        cells[row * size + col] = row % 2 != 0 || col % 2 != 0;
                    }
                }
                break;
            }
        }
        return cells;
    }

    @Override
    public AbstractBrush createBrush() {
        PixelLinePreset pixelLinePreset;
        int n = this.variant;
        // Any variant other than 0 or 1 becomes 2, matching the default cases above.
        if (n != 0) {
            if (n != 1) {
                pixelLinePreset = new PixelLinePreset(2);
                pixelLinePreset.loadPreferences(AppContext.preferences2);
            } else {
                pixelLinePreset = new PixelLinePreset(1);
                pixelLinePreset.loadPreferences(AppContext.preferences2);
            }
        } else {
            pixelLinePreset = new PixelLinePreset(0);
            pixelLinePreset.loadPreferences(AppContext.preferences2);
        }
        return pixelLinePreset;
    }

    public PixelLinePreset(int variant) {
        this.variant = variant;
    }
}

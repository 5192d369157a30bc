/*
 * Abstract grid brush that stamps a square block of cells, chosen by a subclass mask, snapped to a
 * cellSize lattice and turned by the stroke angle. drawDab sizes the block from pressure, asks
 * mask which cells are on, and fills each on cell as a cellSize square with the shared paint.
 */
package app.brush5;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import app.brush2.BrushAttributesPanel;

public abstract class GridBrush extends BrushAttributesPanel {

    // painting variables
    public Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

    // properties
    public int cellSize = 32;

    public GridBrush() {
    }

    // Override methods
    @Override
    public void drawDab(final Canvas canvas, float x, float y, float pressure, final float theta, final int color, final boolean updateDirtyRect) {    // draw method

        // Block width in cells. With cellSize 32 and pressure 2, 100*2/32 = 6.25 truncates to 6.
        // Low pressure is raised to at least 1.
        int cellCount = (int) (100.0f * pressure / cellSize);
        if(cellCount < 1) {
            cellCount = 1;
        }
        // The flags are read row by row as cellCount*cellCount entries, so mask must return at
        // least that many.
        boolean[] cells = mask(cellCount);
        Matrix m = new Matrix();
        m.setRotate(theta);
        float[] pts = new float[2];

        // Snaps the dab centre to the grid and then shifts it back half a cell. For example, x =
        // 100 gives round(3.125) = 3, then 96 - 16 = 80.
        x = (int) Math.round(x / cellSize) * cellSize - (cellSize / 2);
        y = (int) Math.round(y / cellSize) * cellSize - (cellSize / 2);

        for(int i = 0; i < cellCount; i++) {
            for(int j = 0; j < cellCount; j++) {
                if(cells[i * cellCount + j]) {

                    // Offset from the block centre. -cellCount/2 uses integer division, so 6 cells
                    // start at -96 and 5 cells start at -64.
                    pts[0] = ((j * cellSize) + (-cellCount / 2 * cellSize));
                    pts[1] = ((i * cellSize) + (-cellCount / 2 * cellSize));
                    m.mapPoints(pts);
                    // Snaps again after rotation so rotated cells stay on the lattice.
                    pts[0] = Math.round(pts[0] / cellSize) * cellSize;
                    pts[1] = Math.round(pts[1] / cellSize) * cellSize;

                    Rect rect = new Rect((int) (x + pts[0]), (int) (y + pts[1]),
                            (int) (x + pts[0] + cellSize), (int) (y + pts[1] + cellSize));
                    p.setColor(color);
                    canvas.drawRect(rect, p);
                }
            }
        }
        // Marks the square reaching cellSize*cellCount past the snapped centre in each direction
        // as changed.
        extendDirtyRect(x - (cellSize * cellCount), y - (cellSize * cellCount), x + (cellSize * cellCount), y + (cellSize * cellCount));
    }

    @Override
    public void loadPreferences(SharedPreferences prefs) {
        // These defaults are assigned before the superclass load so they are already in place when
        // it runs.
        defaultScale = 0.4f;
        defaultHeadRoll = 0;
        defaultPressure = 2;
        super.loadPreferences(prefs);
    }

    @Override
    public void savePreferences(SharedPreferences prefs) {
        super.savePreferences(prefs);
    }

    public boolean[] mask(int size) {
        boolean[] result = new boolean[]{};
        return result;
    }
}

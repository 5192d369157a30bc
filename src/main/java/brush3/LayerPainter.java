/*
 * Turns stroke points into a coarse grid of brush-sized cells and paints the marked cells in the
 * brush color. prepare sizes and clears the grid from the bitmap field, so bitmap must be set
 * before it runs. addPoints marks the cell under each point and, when mirroring is on, the cell
 * under its reflection. draw fills every marked cell on layer while widening the min/max bounds,
 * then draws bitmap onto the target canvas. A point count of zero starts a new stroke, which wipes
 * layer and resets the bounds.
 */
package brush3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.bitmapcache.PointBuffer;

public class LayerPainter implements Painter {

    public int[][] mask;
    public int cellSize = 1;
    public final Paint maskPaint = new Paint();
    public int width, height;
    public int cols = 0;
    public int rows = 0;
    public boolean inverted = false;

    public Bitmap bitmap;


    public Paint inversePaint = new Paint();

    /** draw operations go here */
    public Canvas layer;

    /**
     * These start outside the usual range, so the first marked cell that draw visits replaces
     * them.
     */
    public float minX = 10000f;
    public float maxX = -1f;
    public float minY = 10000f;
    public float maxY = -1f;


    public LayerPainter() {
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);

        inversePaint.setFilterBitmap(true);
        inversePaint.setAntiAlias(true);
        inversePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }



    @Override
    public void setBounds(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void prepare(Brush brush) {
        int c = brush.paint.getColor();

        maskPaint.setColor(c);

        int penWidth = Math.max(1, brush.size);
        // Clamped to at least 1, so the integer divisions below cannot divide by zero.
        cellSize = penWidth;

        // One extra column and row cover the partial cell at the edge, e.g. width 1000 and size 30
        // give 34 columns spanning 0 to 1019.
        cols = (bitmap.getWidth() /penWidth) + 1;
        rows = (bitmap.getHeight() /penWidth) + 1;
        mask = new int[cols][rows];

        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                mask[i][j] = 0;
            }
        }
    }

    @Override
    public void addPoints(PointBuffer points) {
        int size = points.count;
        int used = points.writePos;

        int col, row;

        if(size == 0) {
            // size == 0 -> a new stroke

            if(layer != null) {
                layer.drawColor(0, PorterDuff.Mode.CLEAR);
            }

            minX = 10000f;
            maxX = -1f;
            minY = 10000f;
            maxY = -1f;
        }

        // points holds x,y pairs, so i steps by two and stops before an unpaired value at
        // writePos.
        for(int i = 0; i+1 < used; i+=2) {
            col = (int)points.points[i];
            row = (int)points.points[i+1];

            // Negative coordinates are skipped, and the range check drops points beyond the last
            // cell.
            if(col >= 0 && row >= 0) {
                int cellX = col / cellSize;
                int cellY = row / cellSize;
                if(cellX >= 0 && cellX < cols && cellY >= 0 && cellY < rows)
                    mask[cellX][cellY] = 1;
            }

            // mirror the point around the axis when mirroring is on
            if(width != 0) {
                float x = col;
                float y = row;
                PointF p = new PointF();
                // width acts as the mirror mode and height as the axis: mode 1 reflects x, and any
                // other nonzero mode reflects y. Both branches give twice the axis minus the
                // coordinate, e.g. axis 100 sends 30 to 170 and 150 to 50.
                if(width == 1) {
                    if(x > height)
                        p.set(height - (x - height), y);
                    else
                        p.set(height - x + height, y);
                } else {
                    if(y > height)
                        p.set(x, height - (y - height));
                    else
                        p.set(x, height - y + height);
                }

                // A reflection that lands below zero is dropped.
                if(p.x >= 0 && p.y >= 0) {
                    int cellX = (int) (p.x / cellSize);
                    int cellY = (int) (p.y / cellSize);
                    if (cellX >= 0 && cellX < cols && cellY >= 0 && cellY < rows)
                        mask[cellX][cellY] = 1;
                }
            }
        }
    }

    @Override
    public void setInverted(boolean b) {
        this.inverted = b;
    }

    @Override
    public void draw(Canvas canvas) {
        // layer is wiped on each draw, so every marked cell is redrawn from the mask.
        layer.drawColor(0, PorterDuff.Mode.CLEAR);

        for(int c = 0; c < mask.length; c++) {
            for(int r = 0; r < mask[c].length; r++) {
                float xPos = c  * cellSize * 1.0f;
                float cellRight = xPos + cellSize;
                // Edge cells are clipped to the bitmap, e.g. column 33 at size 30 spans 990 to
                // 1020 and is cut to 1000 on a bitmap 1000 wide.
                if(cellRight >= bitmap.getWidth()) {
                    cellRight = bitmap.getWidth();
                }

                float yPos = r * cellSize * 1.0f;
                float cellBottom = yPos + cellSize;
                if(cellBottom >= bitmap.getHeight()) {
                    cellBottom = bitmap.getHeight();
                }

                if(mask[c][r] == 1){
                    // The bounds only grow here; they shrink back only when addPoints sees a new
                    // stroke.
                    if(xPos <= minX)
                        minX = xPos;
                    if(yPos <= minY)
                        minY = yPos;
                    if(cellRight >= maxX)
                        maxX = cellRight;
                    if(cellBottom >= maxY)
                        maxY = cellBottom;

                    layer.drawRect(xPos, yPos, cellRight, cellBottom, maskPaint);
                }
            }
        }

        // When inverted, SRC_ATOP draws bitmap only where the canvas already has pixels and keeps
        // the canvas alpha.
        if(inverted)
            canvas.drawBitmap(bitmap, 0, 0, inversePaint);
        else
            canvas.drawBitmap(bitmap, 0, 0, null);
    }
}

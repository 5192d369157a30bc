/*
 * Erases a coarse grid of brush-sized cells from a canvas along a stroke. prepare copies the brush
 * alpha into both paints and allocates an empty grid sized from bitmap, which must already be set.
 * addPoints passes the cell under each point, and the cell under its mirror image, to markCell,
 * which also widens the dirty bounds. draw cuts each marked cell out of the canvas, and
 * getDirtyRect reports the area touched. A point count of zero resets only the bounds, so earlier
 * marks remain until the next prepare.
 */
package brush3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import app.bitmapcache.PointBuffer;

public class MaskEraser implements Painter {

    public int[][] mask;
    public int cellSize = 1;
    public int width;
    public int height;
    public int cols = 0;
    public int rows = 0;

    public final Paint erasePaint = new Paint();
    public final Paint fillPaint = new Paint();
    public Bitmap bitmap;

    /**
     * Before any cell is marked, getDirtyRect yields left 10000 and right -1, which is an empty
     * rectangle.
     */
    public float minX = 10000f;
    public float maxX = -1f;
    public float minY = 10000f;
    public float maxY = -1f;

    public MaskEraser() {
        erasePaint.setAntiAlias(true);
        erasePaint.setFilterBitmap(true);
        // DST_OUT removes destination pixels in proportion to the paint's alpha, so a brush alpha
        // of 128 clears about half.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        erasePaint.setColor(0xFFFFFFFF);

        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void setBounds(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void prepare(Brush brush) {
        int alpha = brush.paint.getAlpha();

        erasePaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);

        int penWidth = brush.size;

        if(penWidth < 1) {
            penWidth = 1;
        }

        cellSize = penWidth;

        // The extra column and row cover the partial cell at the edge, e.g. height 500 and size 40
        // give 13 rows.
        cols = (bitmap.getWidth() / penWidth) + 1;
        rows = (bitmap.getHeight() / penWidth) + 1;
        mask = new int[cols][rows];

        for (int i = 0; i < cols; i++)
            for (int j = 0; j < rows; j++)
                mask[i][j] = 0;
    }

    @Override
    public void addPoints(PointBuffer points) {
        int size = points.count;
        int used = points.writePos;

        if(size == 0) {
            minX = 10000f;
            maxX = -1f;
            minY = 10000f;
            maxY = -1f;
        }

        for(int i = 0; i+1 < used; i += 2) {



            int col = (int)points.points[i];
            int row = (int)points.points[i + 1];

            if(col >= 0 && row >= 0) {
                markCell(col / cellSize, row / cellSize);
            }

            // mirror the point around the axis when mirroring is on
            if(width != 0) {
                float x = col;
                float y = row;
                PointF p = new PointF();
                // Mode 1 mirrors x and any other nonzero mode mirrors y, both about the value in
                // height, e.g. axis 200 sends 50 to 350.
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

                // Reflections below zero are dropped rather than clamped to cell 0.
                if(p.x >= 0 && p.y >= 0)
                    markCell((int)(p.x / cellSize), (int)(p.y / cellSize));
            }
        }
    }

    public final void markCell (int col, int row) {
        if(col >= 0 && col < cols && row >= 0 && row < rows) {
            // Returning early for a cell that is already marked means each cell updates the bounds
            // only once.
            if(mask[col][row] == 1)
                return;

            mask[col][row] = 1;

            // Right and bottom edges are clamped to the bitmap, so maxX and maxY never go past its
            // size.
            float rightX = Math.min(col * cellSize + cellSize, bitmap.getWidth());
            float bottomY = Math.min(row * cellSize + cellSize, bitmap.getHeight());

            float _x = col * cellSize;
            float _y = row * cellSize;


            if(_x <= minX)
                minX = _x;
            if(_y <= minY)
                minY = _y;
            if(rightX >= maxX)
                maxX = rightX;
            if(bottomY >= maxY)
                maxY = bottomY;

        }
    }

    @Override
    public void setInverted(boolean b) {
    }

    @Override
    public void draw(Canvas canvas) {
        // The mask is not cleared here, so repeated draws erase the same cells again, and with
        // partial alpha each pass removes more.
        for(int c = 0; c < cols; c++) {
            for(int r = 0; r < rows; r++) {

                if(mask[c][r] == 1){
                    float xPos = c  * cellSize * 1.0f;
                    float cellRight = xPos + cellSize;
                    if(cellRight >= bitmap.getWidth()) {
                        cellRight = bitmap.getWidth();
                    }

                    float yPos = r * cellSize * 1.0f;
                    float cellBottom = yPos + cellSize;
                    if(cellBottom >= bitmap.getHeight()) {
                        cellBottom = bitmap.getHeight();
                    }

                    canvas.drawRect(xPos, yPos, cellRight, cellBottom, erasePaint);
                }
            }
        }
    }

    /**
     * Casting the bounds to int loses nothing, because they come from integer cell edges and
     * bitmap sizes.
     */
    public Rect getDirtyRect() {
        return new Rect((int)minX, (int)minY, (int)maxX, (int)maxY);
    }
}

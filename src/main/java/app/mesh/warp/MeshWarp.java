/*
 * Warps a square window of a bitmap through a 21×21-node mesh, with all state in static fields.
 * setSource copies the image into a mutable sourceBitmap; setTouch sizes the window from radius
 * and snaps it around the touch point; computeInfluence zeroes the offsets and weights the nodes
 * within half the radius; applyDisplacement, repel and twist add to those offsets; renderMesh
 * bakes them into sourceBitmap, and must run before the next computeInfluence clears them.
 */
package app.mesh.warp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeshWarp {
    public static Paint strokePaint;
    /**
     * Count of valid entries at the front of pointNodes; later entries hold stale data.
     */
    public static int activeCount;
    public static final Paint bitmapPaint = new Paint();
    public static final Paint clearPaint = new Paint();
    public static int dragState = 0;
    public static float falloff = 0.5f;
    public static final List<GridNode> pointNodes;
    public static final List<PointF> gridPoints;
    public static float radius = 50.0f;
    public static Paint shadowPaint;
    public static int size = 400;
    public static MeshGrid mesh;
    public static Bitmap meshBitmap;
    public static Canvas meshCanvas;
    public static Bitmap resultBitmap;
    public static Canvas resultCanvas;
    public static Bitmap sourceBitmap;
    public static Canvas sourceCanvas;
    public static int cellSize = 20;
    public static int cellX;
    public static int offsetX;
    public static int offsetY;
    public static float strength = 0.9f;
    public static float touchDx;
    public static float touchDy;
    public static float touchX;
    public static float touchY;
    public static boolean useFilter = true;
    /**
     * Per-vertex displacement as x,y pairs, indexed by vertexIndex*2.
     */
    public static final float[] offsets;

    static {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint = new Paint(1);
        shadowPaint = new Paint(1);
        // 21 nodes per side: 441 reusable PointF and GridNode objects and 882 offset floats.
        int i = 21;
        gridPoints = new ArrayList(i * 21);
        pointNodes = new ArrayList(i * 21);
        for (int index = 0; index < i * 21; index++) {
            gridPoints.add(new PointF());
            pointNodes.add(new GridNode());
        }
        offsets = new float[(i * 2 * 21)];
    }

    /**
     * Adds the drag scaled by each active node's weight onto earlier offsets; weight 0.5 with a
     * drag of (10, 4) adds (5, 2).
     */
    public static void applyDisplacement(float dx, float dy) {
        for (int i = 0; i < activeCount; i++) {
            GridNode gridNode = pointNodes.get(i);
            int index = gridNode.vertexIndex * 2;
            float weight = gridNode.weight;
            offsets[index] = dx * weight + offsets[index];
            offsets[index + 1] = weight * dy + offsets[index + 1];
        }
    }

    /**
     * Distance runs from the touch point to each node's undeformed position, divided by half the
     * radius; inside threshold t clamps to 0, giving full weight. Radius 50 and falloff 0.5 give
     * threshold 0.425; a node 20 px away has distance 0.8, t ≈ 0.652 and weight ≈ 0.279.
     */
    public static void computeInfluence() {
        activeCount = 0;
        Arrays.fill(offsets, 0.0f);
        float halfRadius = radius / 2.0f;
        // A radius of zero or less selects no node and leaves every offset zero.
        if (!(halfRadius <= 0.0f)) {
            float threshold = falloff * 0.85f;
            for (int row = 0; row <= 20; row++) {
                int column = 0;
                while (column <= 20) {
                    int step = cellSize;
                    float nodeX = (float) (column * step);
                    float nodeY = (float) (row * step);
                    float distance = ((float) Math.sqrt(Math.pow((double) (touchDx - nodeX), 2.0d) + Math.pow((double) (touchDy - nodeY), 2.0d))) / halfRadius;
                    if (!(distance >= 1.0f)) {
                        float t = threshold <= 0.0f ? distance : (distance - threshold) / (1.0f - threshold);
                        if (t < 0.0f) {
                            t = 0.0f;
                        } else if (t > 1.0f) {
                            t = 1.0f;
                        }
                        GridNode gridNode = pointNodes.get(activeCount++);
                        gridNode.vertexIndex = (row * 21) + column;
                        gridNode.originX = nodeX;
                        gridNode.originY = nodeY;
                        // inverted smoothstep: full weight at the centre, none at the radius
                        gridNode.weight = 1.0f - (3.0f - t * 2.0f) * (t * t);
                    }
                    column++;
                }
            }
        }
    }

    /**
     * mesh is rebuilt on every call, resetting its vertices; the bitmaps are reallocated, old ones
     * recycled first, only when meshBitmap is missing or its width differs from size.
     */
    public static void ensureBuffers() {
        mesh = new MeshGrid(size, size, 20, 20);
        Bitmap bitmap = meshBitmap;
        if (bitmap == null || bitmap.getWidth() != size) {
            Bitmap bitmap2 = meshBitmap;
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
            Bitmap bitmap3 = resultBitmap;
            if (bitmap3 != null) {
                bitmap3.recycle();
            }
            int length = size;
            meshBitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
            meshCanvas = new Canvas(meshBitmap);
            int length2 = size;
            resultBitmap = Bitmap.createBitmap(length2, length2, Bitmap.Config.ARGB_8888);
            resultCanvas = new Canvas(resultBitmap);
        }
    }

    /**
     * Vertices are visited row-major, matching vertexIndex = row*21 + column; setSource must have
     * run, since sourceBitmap and sourceCanvas are read here.
     */
    public static void renderMesh() {
        int i = 0;
        for (int row = 0; row <= 20; row++) {
            int step = cellSize;
            float y = (float) (row * step);
            int column = 0;
            while (column <= 20) {
                PointF pointF = gridPoints.get(i);
                float x = (float) (column * step);
                float[] fArr = offsets;
                pointF.set(x + fArr[i * 2], y + fArr[(i * 2) + 1]);
                column++;
                i++;
            }
        }
        MeshGrid meshGrid = mesh;
        List<PointF> list = gridPoints;
        int index = 0;
        for (PointF point : list) {
            meshGrid.setVertex(meshGrid.vertices, index, point.x, point.y);
            index++;
        }
        // Starting transparent keeps window areas past the source edges transparent.
        meshBitmap.eraseColor(0);
        Canvas canvas = meshCanvas;
        Bitmap bitmap = sourceBitmap;
        int left = offsetX;
        // Negative offsets put the window's top-left corner at the mesh bitmap's origin.
        canvas.drawBitmap(bitmap, (float) (-left), (float) (-offsetY), (Paint) null);
        resultBitmap.eraseColor(0);
        MeshGrid meshGrid2 = mesh;
        Canvas canvas2 = resultCanvas;
        Bitmap bitmap2 = meshBitmap;
        Paint paint = useFilter ? bitmapPaint : null;
        canvas2.drawBitmapMesh(bitmap2, meshGrid2.columns, meshGrid2.rows, meshGrid2.vertices, 0, (int[]) null, 0, paint);
        Canvas canvas3 = sourceCanvas;
        int left2 = offsetX;
        int top = offsetY;
        // The CLEAR rect empties the window first, so transparent pixels of the warped result
        // replace the old pixels instead of blending over them.
        canvas3.drawRect((float) left2, (float) top, (float) (left2 + size), (float) (top + size), clearPaint);
        sourceCanvas.drawBitmap(resultBitmap, (float) offsetX, (float) offsetY, (Paint) null);
    }

    /**
     * Moves each active node along its direction from the touch point by exp(amount*scale*weight)
     * - 1: positive values push out, negative ones pull in. With amount*scale 0.1 and weight 1, a
     * node 10 px away moves about 1.05 px outward.
     */
    public static void repel(float amount, float scale) {
        for (int i = 0; i < activeCount; i++) {
            GridNode gridNode = pointNodes.get(i);
            float dx = gridNode.originX - touchDx;
            float dy = gridNode.originY - touchDy;
            // nodes at the touch point itself are left alone
            if ((dx * dx) + (dy * dy) < 0.25f) {
                continue;
            }
            float exp = ((float) Math.exp((double) ((amount * scale) * gridNode.weight))) - 1.0f;
            gridNode.offset(dx * exp, dy * exp);
        }
    }

    public static void setSource(Bitmap bitmap) {
        bitmapPaint.setFilterBitmap(true);
        ensureBuffers();
        shadowPaint.setColor(Color.parseColor("#FF333333"));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setDither(true);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setStrokeWidth(2.0f);
        shadowPaint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.parseColor("#FFBBC3DC"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#FF000000"));
        strokePaint.setStrokeWidth(2.0f);
        strokePaint.setAlpha(200);
        sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        sourceCanvas = new Canvas(sourceBitmap);
    }

    /**
     * cellSize is ceil(radius/16), at least 1; radius 50 gives 4 and an 80 px window, and a size
     * change reallocates the buffers.
     */
    public static void setTouch(float x, float y) {
        int previousSize = size;
        cellSize = Math.max(1, (int) Math.ceil((double) (radius / 16.0f)));
        size = cellSize * 20;
        if (previousSize != size) {
            ensureBuffers();
        }
        touchX = x;
        touchY = y;
        updateOrigin();
    }

    /**
     * Rotates each active node about the touch point by amount*scale*weight radians and adds the
     * change; at π/2 a node at (10, 0) from the touch gets offset (-10, 10).
     */
    public static void twist(float amount, float scale) {
        for (int i = 0; i < activeCount; i++) {
            GridNode gridNode = pointNodes.get(i);
            float dx = gridNode.originX - touchDx;
            float dy = gridNode.originY - touchDy;
            // nodes at the touch point itself are left alone
            if ((dx * dx) + (dy * dy) < 0.25f) {
                continue;
            }
            double angle = (double) ((amount * scale) * gridNode.weight);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            gridNode.offset(((dx * cos) - (dy * sin)) - dx, ((dx * sin) + (dy * cos)) - dy);
        }
    }

    public static void updateOrigin() {
        // Snaps the window corner to a multiple of cellSize with the touch near its centre:
        // cellSize 4, size 80, touch (103, 57) give offsetX 64, offsetY 16, touchDx 39 and touchDy
        // 41.
        cellX = Math.round((touchX - (((float) size) / 2.0f)) / ((float) cellSize));
        int round = Math.round((touchY - (((float) size) / 2.0f)) / ((float) cellSize));
        offsetX = cellX * cellSize;
        offsetY = round * cellSize;
        touchDx = touchX - ((float) offsetX);
        touchDy = touchY - ((float) offsetY);
    }

    /**
     * One selected node: its vertex index, undeformed window position and influence weight.
     */
    public static class GridNode {
        public int vertexIndex;
        public float originX;
        public float originY;
        public float weight;

        public void offset(float dx, float dy) {
            float[] target = offsets;
            int index = vertexIndex;
            target[index * 2] += dx;
            target[index * 2 + 1] += dy;
        }
    }
}

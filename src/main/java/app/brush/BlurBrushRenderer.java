/*
 * Blurs a bitmap along a stroke: prepare derives dot size, spacing and blur radius from the brush,
 * addPoints walks buffered x,y pairs, drawLineTo spaces dots along each segment, and drawDot blurs
 * a square patch and blends it back through a circular falloff. The bitmap is set from outside,
 * and while it is null or recycled nothing is drawn. lastPoint carries the stroke position from
 * one addPoints call to the next, and the array fields are work buffers reused by every dot.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.bitmapcache.PointBuffer;

import app.brush.custom.CustomBrushStroke;

import brush3.Brush;

import brush3.Painter;

public class BlurBrushRenderer implements Painter {

    public Bitmap bitmap;

    /**
     * Patch read from the bitmap and, after blending, written back; it and the nine other
     * patch-sized arrays are replaced together only when a patch outgrows them.
     */
    public int[] pixels;

    public int[] result;

    /**
     * Premultiplied channels of the patch; blurChannel overwrites alpha, red, green and blue in
     * place with their blurred values.
     */
    public int[] alpha;

    public int[] red;

    public int[] green;

    public int[] blue;

    /**
     * Scratch space for the horizontal blur pass only.
     */
    public int[] blurredAlpha;

    public int[] blurredRed;

    public int[] blurredGreen;

    public int[] blurredBlue;

    /**
     * Prefix sums for one row or column, so it needs at least max(width, height) + 1 entries.
     */
    public int[] tempSums;

    public int intensity = 50;

    /**
     * End of the previous segment; null means the next point starts a stroke.
     */
    public float[] lastPoint = null;

    public float stepDistance = 1.0f;

    public int brushSize = 40;

    public int blurRadius = 10;

    public BlurBrushRenderer() {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void prepare(Brush brush) {
        if (brush instanceof CustomBrushStroke) {
            this.intensity = ((CustomBrushStroke) brush).strength;
        }
        // Example: size 40 with strength 50 gives stepDistance 10, brushSize 40 and blurRadius
        // max(2, 40/6 + (50/100)*8) = 6, both divisions being integer; strength 100 would give 14.
        this.stepDistance = brush.size / 4.0f;
        this.brushSize = Math.max(4, brush.size);
        this.blurRadius = Math.max(2, (this.brushSize / 6) + ((this.intensity / 100) * 8));
    }

    @Override
    public void addPoints(PointBuffer buffer) {
        if (this.bitmap != null) {
            if (this.bitmap.isRecycled()) {
                return;
            }
            // An empty buffer marks a new stroke, so the next point does not join the old one.
            if (buffer.count == 0) {
                this.lastPoint = null;
            }
            // writePos counts floats, not points, so with writePos 6 the loop draws to the pairs
            // at 0 and 2 and leaves the pair at 4 for the block below.
            int oldSize = buffer.writePos;
            // the last pair is handled separately below
            for (int i = 0; i + 1 < oldSize - 2; i += 2) {
                drawLineTo(buffer.points[i], buffer.points[i + 1]);
            }
            if (oldSize != 0) {
                float x = buffer.points[oldSize - 2];
                float y = buffer.points[oldSize - 1];
                // A one-point stroke needs a dot here, since drawLineTo would only record it as
                // the start.
                if (buffer.count == 1) {
                    drawDot(x, y);
                } else {
                    drawLineTo(x, y);
                }
            }
        }
    }

    @Override
    public void setInverted(boolean inverted) {
    }

    @Override
    public void setBounds(int width, int height) {
    }

    @Override
    public void draw(Canvas c) {
        if (this.bitmap != null) {
            if (this.bitmap.isRecycled()) {
                return;
            }
            c.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
        }
    }

    /**
     * Box blur in two passes using prefix sums; the result ends up in {@code src},
     * {@code dst} is used as scratch space.
     */
    public final void blurChannel(int[] src, int[] dst, int width, int height, int blurRadius) {
        // Row pass: tempSums[k] holds the sum of the first k samples, so each window sum is one
        // subtraction.
        for (int y = 0; y < height; y++) {
            int rowStart = y * width;
            this.tempSums[0] = 0;
            int sum = 0;
            for (int x = 0; x < width; x++) {
                sum += src[rowStart + x];
                this.tempSums[x + 1] = sum;
            }
            for (int x = 0; x < width; x++) {
                // Edge windows are clipped and divided by the samples they cover: with width 5 and
                // radius 2, x = 0 averages samples 0 to 2 over 3.
                int x2 = Math.max(0, x - blurRadius);
                int x3 = Math.min(width - 1, x + blurRadius);
                dst[rowStart + x] = (this.tempSums[x3 + 1] - this.tempSums[x2]) / ((x3 - x2) + 1);
            }
        }
        // Column pass reads the row-blurred values from dst and writes the final values into src.
        for (int x = 0; x < width; x++) {
            this.tempSums[0] = 0;
            int sum = 0;
            for (int y = 0; y < height; y++) {
                sum += dst[(y * width) + x];
                this.tempSums[y + 1] = sum;
            }
            for (int y = 0; y < height; y++) {
                int y2 = Math.max(0, y - blurRadius);
                int y3 = Math.min(height - 1, y + blurRadius);
                src[(y * width) + x] = (this.tempSums[y3 + 1] - this.tempSums[y2]) / ((y3 - y2) + 1);
            }
        }
    }

    public final void drawDot(float x, float y) {
        if (this.bitmap != null) {
            if (this.bitmap.isRecycled()) {
                return;
            }
            // The patch side is brushSize + 2 * blurRadius: brushSize 40, blurRadius 6 and x = 100
            // give left 74 and columns 74 to 125 before clipping to the bitmap.
            int radius = this.brushSize / 2;
            int totalSize = (this.blurRadius * 2) + this.brushSize;
            int left = (int) ((x - radius) - this.blurRadius);
            int top = (int) ((y - radius) - this.blurRadius);
            int startX = Math.max(0, left);
            int startY = Math.max(0, top);
            int endX = Math.min(this.bitmap.getWidth(), left + totalSize);
            int endY = Math.min(this.bitmap.getHeight(), top + totalSize);
            if (endX <= startX || endY <= startY) {
                return;
            }
            int width = endX - startX;
            int height = endY - startY;
            int size = width * height;
            // Buffers only grow; a smaller patch uses just the first size entries.
            if (this.pixels == null || this.pixels.length < size) {
                this.pixels = new int[size];
                this.result = new int[size];
                this.alpha = new int[size];
                this.red = new int[size];
                this.green = new int[size];
                this.blue = new int[size];
                this.blurredAlpha = new int[size];
                this.blurredRed = new int[size];
                this.blurredGreen = new int[size];
                this.blurredBlue = new int[size];
            }
            int needed = Math.max(width, height) + 1;
            if (this.tempSums == null || this.tempSums.length < needed) {
                this.tempSums = new int[needed];
            }
            this.bitmap.getPixels(this.pixels, 0, width, startX, startY, width, height);
            int blur = this.blurRadius;
            int[] result = this.result;
            // split into premultiplied channels
            for (int i = 0; i < size; i++) {
                // Premultiplying keeps transparent pixels from adding colour to the blur.
                int color = this.pixels[i];
                int a = (color >>> 24) & 255;
                this.alpha[i] = a;
                this.red[i] = (((color >> 16) & 255) * a) / 255;
                this.green[i] = (((color >> 8) & 255) * a) / 255;
                this.blue[i] = ((color & 255) * a) / 255;
            }
            blurChannel(this.alpha, this.blurredAlpha, width, height, blur);
            blurChannel(this.red, this.blurredRed, width, height, blur);
            blurChannel(this.green, this.blurredGreen, width, height, blur);
            blurChannel(this.blue, this.blurredBlue, width, height, blur);
            for (int i = 0; i < size; i++) {
                int normR;
                int normG;
                int normB;
                int finalAlpha = this.alpha[i];
                // Dividing by the blurred alpha undoes the premultiply; a zero alpha becomes
                // transparent black.
                if (finalAlpha > 0) {
                    normR = clampChannel((this.red[i] * 255) / finalAlpha);
                    normG = clampChannel((this.green[i] * 255) / finalAlpha);
                    normB = clampChannel((this.blue[i] * 255) / finalAlpha);
                } else {
                    normR = 0;
                    normG = 0;
                    normB = 0;
                }
                result[i] = (finalAlpha << 24) | (normR << 16) | (normG << 8) | normB;
            }
            float centerX = x - startX;
            float centerY = y - startY;
            float halfBrush;
            // The fallback of 1 keeps maskFactor finite when brushSize is below 2.
            if (radius > 0) {
                halfBrush = radius;
            } else {
                halfBrush = 1.0f;
            }
            float maskFactor = 1.0f / (halfBrush * halfBrush);
            float brushStrength = this.intensity / 100.0f;
            // blend the blurred result into the original pixels with a radial falloff
            for (int iy = 0; iy < height; iy++) {
                float dy = iy - centerY;
                for (int ix = 0; ix < width; ix++) {
                    float dx = ix - centerX;
                    // dist is squared distance over squared radius: 10 pixels from the centre at
                    // radius 20 gives 0.25, and at intensity 50 the opacity is 0.5 * 0.75 * 0.75 ≈
                    // 0.28.
                    float dist = ((dy * dy + dx * dx) * maskFactor);
                    if (!(dist >= 1.0f)) {
                        float falloff = 1.0f - dist;
                        float opacity = brushStrength * falloff * falloff;
                        int pixelIndex = (iy * width) + ix;
                        int srcColor = this.pixels[pixelIndex];
                        int dstColor = this.result[pixelIndex];
                        int aSrc = (srcColor >>> 24) & 255;
                        int aDst = (dstColor >>> 24) & 255;
                        int rSrc = (((srcColor >> 16) & 255) * aSrc) / 255;
                        int gSrc = (((srcColor >> 8) & 255) * aSrc) / 255;
                        int bSrc = ((srcColor & 255) * aSrc) / 255;
                        int rDst = (((dstColor >> 16) & 255) * aDst) / 255;
                        int gDst = (((dstColor >> 8) & 255) * aDst) / 255;
                        int bDst = ((dstColor & 255) * aDst) / 255;
                        // Mixing works on premultiplied values, opacity 0 keeping the original and
                        // 1 taking the blurred pixel; dividing by the mixed alpha with rounding
                        // restores straight colour.
                        float rBlend = (rDst - rSrc) * opacity + rSrc;
                        float gBlend = (gDst - gSrc) * opacity + gSrc;
                        float bBlend = (bDst - bSrc) * opacity + bSrc;
                        int outA = clampChannel((int) ((aDst - aSrc) * opacity + aSrc + 0.5f));
                        int outR;
                        int outG;
                        int outB;
                        if (outA > 0) {
                            float alphaF = outA;
                            outR = clampChannel((int) (rBlend * 255.0f / alphaF + 0.5f));
                            outG = clampChannel((int) (gBlend * 255.0f / alphaF + 0.5f));
                            outB = clampChannel((int) (bBlend * 255.0f / alphaF + 0.5f));
                        } else {
                            outB = 0;
                            outR = 0;
                            outG = 0;
                        }
                        this.pixels[pixelIndex] = (outA << 24) | (outR << 16) | (outG << 8) | outB;
                    }
                }
            }
            // The whole patch is written back, and pixels outside the circle keep the values read
            // in.
            this.bitmap.setPixels(this.pixels, 0, width, startX, startY, width, height);
        }
    }

    public final void drawLineTo(float x, float y) {
        // A stroke's first point is only recorded.
        if (this.lastPoint == null) {
            this.lastPoint = new float[]{x, y};
            return;
        }
        float dx = x - this.lastPoint[0];
        float dy = y - this.lastPoint[1];
        float distance = (float) Math.sqrt((dx * dx) + (dy * dy));
        // Short moves leave lastPoint in place, so they add up until they reach a full step.
        if (distance < this.stepDistance) {
            return;
        }
        float step = this.stepDistance / distance;
        float eX = x - this.lastPoint[0];
        float eY = y - this.lastPoint[1];
        float t = 0.0f;
        // From (0, 0) to (25, 0) with stepDistance 10, step is 0.4 and dots land at x = 0, 10 and
        // 20.
        for (; t <= 1.0f; t += step) {
            drawDot(this.lastPoint[0] + (eX * t), this.lastPoint[1] + (eY * t));
        }
        // t is now the first value past 1, so lastPoint becomes the next dot position, (30, 0) in
        // that example.
        this.lastPoint[0] = this.lastPoint[0] + (eX * t);
        this.lastPoint[1] = this.lastPoint[1] + (eY * t);
    }

    public static int clampChannel(int value) {
        if (value < 0) {
            return 0;
        }
        if (value > 255) {
            return 255;
        }
        return value;
    }
}

/*
 * Starts a new stroke from one input point using a source bitmap as the layer content. It sizes
 * the document from the bitmap and restores saved layers. It then copies the source into the layer
 * canvas, clears the back buffer and makes sure a brush is applied before seeding the stroke.
 * Setting locked at the end is what lets later EngineTask sample batches extend this stroke, and
 * pendingId records the generation it belongs to.
 */
package app.engine;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import java.util.Iterator;

import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import brushstate.BrushSettings;
import brushstate.BrushStack;

public final class RenderTask implements Runnable {
    public final Bitmap source;
    public final Bitmap overlay;
    public final Bitmap mask;
    public final float x;
    public final float y;
    public final float pressure;
    public final float tilt;
    public final float size;
    public final int color;

    public RenderTask(Bitmap source, Bitmap overlay, Bitmap mask, float x, float y, float pressure, float tilt, float size, int color) {
        this.source = source;
        this.overlay = overlay;
        this.mask = mask;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.tilt = tilt;
        this.size = size;
        this.color = color;
    }

    @Override
    public final void run() {
        Bitmap bmp = this.source;
        Bitmap overlay = this.overlay;
        Bitmap mask = this.mask;
        float xf = this.x;
        float yf = this.y;
        float p = this.pressure;
        float s = this.tilt;
        float r = this.size;
        int c = this.color;
        // Skipped while the engine is disabled, while a brush switch holds initialized, or when
        // the source bitmap is missing or recycled.
        if (!BrushEngine.enabled || BrushEngine.initialized || bmp == null || bmp.isRecycled()) {
            return;
        }
        BrushEngine.setDocumentSize(bmp.getWidth(), bmp.getHeight());
        if (BrushEngine.layerBitmap == null) {
            return;
        }
        // A stroke still locked from before is cleared first so its back buffer does not mix into
        // this one.
        if (BrushEngine.locked) {
            BrushEngine.clearBackBuffer();
        }
        BrushEngine.savedLayer = BrushEngine.usableBitmap(overlay);
        BrushEngine.savedBack = BrushEngine.usableBitmap(mask);
        BrushEngine.restoreLayers();
        // The clear before drawing leaves the layer holding only the source pixels, including its
        // transparent areas.
        BrushEngine.layerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        BrushEngine.layerCanvas.drawBitmap(bmp, 0.0f, 0.0f, null);
        BrushEngine.backBitmap.eraseColor(0);
        // Applies a fixed default brush when none has been applied since the flags were last
        // cleared; if that still fails the stroke is never locked.
        if (!BrushEngine.brushApplied) {
            BrushEngine.applyBrush(150, false, 20.0f, 0.8f, -16777216, 0, 0.0f);
        }
        if (!BrushEngine.brushApplied) {
            return;
        }
        Iterator<AbstractBrush> it = BrushStack.brushes.iterator();
        while (it.hasNext()) {
            AbstractBrush next = it.next();
            next.strokeAngle = 0.0f;
        }
        // Near-zero pressure (0.001 or less) starts at full pressure 1.0; the taper length scales
        // with brush size, e.g. taperIn 1.5 and size 20 give 30.
        BrushEngine.stroke.start(xf, yf, p > 0.001f ? p : 1.0f, BrushEngine.taperIn * BrushEngine.brushSize);
        BrushEngine.addSample(xf, yf, p, s, r, c);
        BrushSettings.prepare(BrushEngine.sample);
        BrushEngine.strokeStart(xf, yf);
        if (!BrushManager.isSpecialBrush() || BrushEngine.eraseMode) {
            BrushStack.drawAll(BrushEngine.backCanvas);
        }
        BrushEngine.locked = true;
        // Set after the stroke is fully seeded, so sample batches can only reach a stroke whose
        // first point exists.
        BrushEngine.pendingId = BrushEngine.generation;
        BrushEngine.updateDirtyRect(xf, yf, true);
    }
}

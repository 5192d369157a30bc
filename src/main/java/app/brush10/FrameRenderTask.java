package app.brush10;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import app.engine.BrushEngine;

/**
 * Composites the engine layer into the spare bitmap, flips the buffer slots
 * and posts the crop callback to the main handler.
 */
public final class FrameRenderTask implements Runnable {
	public final StrokePerformer view;
	public final Rect dirty;

	public FrameRenderTask(StrokePerformer view, Rect dirty, boolean flush) {
		this.view = view;
		this.dirty = dirty;
	}

	@Override
	public void run() {
		final StrokePerformer v = view;
		final Rect localDirty = dirty;
		// extraBitmap serves as the overlay. It is cleared and refilled only on a live render.
		Bitmap overlayBitmap = v.extraBitmap;
		// The overlay is only used while the stroke is open and its generation still matches.
		boolean liveRender = v.strokeOpen
				&& BrushEngine.pendingId == BrushEngine.generation
				&& overlayBitmap != null
				&& !overlayBitmap.isRecycled();
		boolean committed = false;

		if (liveRender){
			if (BrushEngine.enabled &&
					BrushEngine.layerBitmap != null &&
					!overlayBitmap.isRecycled()) {
				// Only copy the layer when its size matches the overlay.
				if (overlayBitmap.getWidth() != BrushEngine.docWidth
						|| overlayBitmap.getHeight() != BrushEngine.docHeight) {
					// On a size mismatch nothing is copied, committed stays false and no flip
					// happens this frame.
					committed = false;
				} else {
					Canvas oc = new Canvas(overlayBitmap);
					oc.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					oc.drawBitmap(BrushEngine.layerBitmap, 0, 0, null);
					committed = true;
				}
			}
		}

		if (BrushEngine.dirtyRect != null) {
			int[] br = BrushEngine.dirtyRect;
			// The engine's right and bottom are inclusive while Rect's are exclusive, hence +1:
			// {10, 20, 30, 40} becomes 10, 20, 31, 41. The shared dirty Rect grows in place on
			// every run.
			localDirty.union(br[0], br[1], br[2] + 1, br[3] + 1);
		}
		// ── Only flip when we actually rendered new content ──
		if (committed) {
			Bitmap nextBuffer = v.bitmapPool[v.layerCache.slots[1]];
			if (nextBuffer != null && !nextBuffer.isRecycled()) {
				// Skip the flip while the back buffer is still pending.
				boolean pendingRead = v.layerCache.pendingSlot
						== v.layerCache.slots[1];
				if (!pendingRead) {
					// The back buffer is filled before advance(), so cachedBitmap only ever points
					// at a finished slot.
					Canvas toCanvas = new Canvas(nextBuffer);
					toCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					toCanvas.drawBitmap(overlayBitmap, 0, 0, null);
					v.layerCache.advance();
					v.cachedBitmap = v.bitmapPool[v.layerCache.getCurrentSlot()];
				} else {
					// Fall back to the overlay without advancing the slots.
					v.cachedBitmap = overlayBitmap;
				}
			} else {
				// Fallback: bitmap pool not allocated.
				v.cachedBitmap = overlayBitmap;
			}
			v.redrawNeeded = true;
			Runnable task = v.pendingTask;
			if (task != null) {
				// Posted rather than run here, so the pending task runs on the main handler's
				// thread.
				v.mainHandler.post(task);
			}
		}
		// ── Hand a snapshot of the composed bitmap to the crop callback on the main thread ──
		Bitmap cropBitmap = overlayBitmap;
		if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
			Bitmap.Config cfg = overlayBitmap.getConfig();
			Bitmap snapshot = overlayBitmap.copy(cfg != null ? cfg : Bitmap.Config.ARGB_8888, false);
			if (snapshot != null) {
				cropBitmap = snapshot;
			}
		}
		v.mainHandler.post(new CropCallbackTask(v, committed, cropBitmap, localDirty));
	}
}

/*
 * Runs on the main thread after each frame and clears strokeCommitted first, so the flag is reset
 * on every exit path. Without a commit, or while the view is locked, it runs pendingTask inline.
 * Otherwise it gives the listener a cropped copy of the overlay, tagged 2 for smudge brushes and 1
 * for all others.
 */
package app.brush10;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Crops the dirty region out of the composed bitmap and passes it to the listener,
 * or runs the pending task when nothing was committed.
 */
public final class CropCallbackTask implements Runnable {
	public final StrokePerformer view;
	public final boolean commit;
	public final Bitmap bitmap;
	public final Rect dirty;
	public CropCallbackTask(StrokePerformer view, boolean commit, Bitmap bitmap, Rect dirty) {
		this.view = view;
		this.commit = commit;
		this.bitmap = bitmap;
		this.dirty = dirty;
	}
	@Override
	public void run() {
		StrokePerformer v = view;
		boolean committed = commit;
		Bitmap overlayBitmap = bitmap;
		Rect localDirty = dirty;
		v.strokeCommitted = false;
		if (!committed || v.isLocked){
			Runnable task = v.pendingTask;
			if (task != null) {
				task.run();
			}
			return;
		}
		if (v.listener == null){
			return;
		}
		if (localDirty == null){
			return;
		}
		// Clamping works on a copy so the caller's Rect stays unchanged. An empty result returns
		// early because Bitmap.createBitmap throws for a zero width or height.
		Rect clip = new Rect(localDirty);
		v.clampRect(clip, v.canvasBitmap);
		if (clip.right - clip.left <= 0 || clip.bottom - clip.top <= 0) {
			return;
		}
		Bitmap crop = Bitmap.createBitmap(overlayBitmap,
				clip.left, clip.top, clip.right - clip.left, clip.bottom - clip.top);
		int mode =v.currentBrush.self().isSmudge()? 2 : 1;

		v.listener.commitBitmap(crop,clip, mode);
	}
}

/*
 * Switches the engine to the brush at a given index, restoring its saved preset, and reports the
 * result to a listener on the main thread. The listener gets the new brush, or null when the
 * engine is disabled or the brush could not be created.
 */
package app.engine;

import android.content.SharedPreferences;
import android.os.Handler;

import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import app.dialog4.TaskRunner;

public final class LoadPresetTask implements Runnable {
    public final int index;
    public final BrushEngine.BrushHook listener;

    public LoadPresetTask(int index, BrushEngine.BrushHook listener) {
        this.index = index;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int index = this.index;
        BrushEngine.BrushHook listener = this.listener;
        AbstractBrush brush = null;
        if (BrushEngine.enabled) {
            // Set before creation so the render task skips strokes while the switch is underway;
            // it stays true after a successful load until ClearFlagsTask resets it.
            BrushEngine.initialized = true;
            AbstractBrush created = BrushManager.createBrush(index);
            if (created != null) {
                SharedPreferences prefs = BrushEngine.enginePrefs;
                if (prefs != null) {
                    // Falls back to the brush's own preset index when nothing is stored under its
                    // key.
                    created.presetIndex = prefs.getInt(BrushEngine.brushPrefKey(index, created), created.presetIndex);
                }
                BrushManager.currentBrush = created;
                BrushManager.brushType = index;
                brush = created;
            } else {
                BrushEngine.initialized = false;
            }
        }
        Handler handler = BrushEngine.mainHandler;
        if (handler != null) {
            // Posted even when brush is null, so the listener always hears back when a handler
            // exists.
            handler.post(new TaskRunner(listener, brush, 2));
        }
    }
}

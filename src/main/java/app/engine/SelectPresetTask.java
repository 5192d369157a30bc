/*
 * Switches to a brush at one preset level and tells a listener on the main thread. The outgoing
 * brush saves its preferences first, so its settings survive the switch. The new brush records the
 * clamped level, persists it and loads that preset's preferences before becoming current. The
 * listener receives null when the engine is disabled, preferences are missing or creation fails.
 */
package app.engine;

import android.os.Handler;

import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import app.callback.DispatchTask;

public final class SelectPresetTask implements Runnable {
    public final int index;
    public final int level;
    public final BrushEngine.BrushHook listener;

    public SelectPresetTask(int index, int level, BrushEngine.BrushHook listener) {
        this.index = index;
        this.level = level;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int index = this.index;
        int level = this.level;
        BrushEngine.BrushHook listener = this.listener;
        AbstractBrush brush = null;
        if (BrushEngine.enabled && BrushEngine.enginePrefs != null) {
            AbstractBrush current = BrushManager.currentBrush;
            if (current != null) {
                current.savePreferences(BrushEngine.enginePrefs);
            }
            AbstractBrush created = BrushManager.createBrush(index);
            if (created != null) {
                // Clamps the level to 0 through 4, e.g. 7 becomes 4 and -2 becomes 0.
                created.presetIndex = Math.max(0, Math.min(4, level));
                BrushEngine.enginePrefs.edit().putInt(BrushEngine.brushPrefKey(index, created), created.presetIndex).apply();
                // Runs after presetIndex is set, so the preset just chosen is the one current when
                // preferences load.
                created.loadPreferences(BrushEngine.enginePrefs);
            }
            if (created != null) {
                BrushManager.currentBrush = created;
                BrushManager.brushType = index;
                brush = created;
            }
            // Forces the next render task to apply the brush again.
            BrushEngine.brushApplied = false;
        }
        Handler handler = BrushEngine.mainHandler;
        if (handler != null) {
            handler.post(new DispatchTask(listener, brush, 3));
        }
    }
}

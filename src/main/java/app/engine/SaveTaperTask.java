/*
 * Stores a new taper-in value for the engine and persists it for one brush preset. Nothing happens
 * when no preferences are loaded. Clearing brushApplied makes the next render task apply the brush
 * again with the new taper.
 */
package app.engine;

import app.brush12.AbstractBrush;
import app.brush12.BrushManager;

public final class SaveTaperTask implements Runnable {
    public final float taper;
    public final int brushIndex;

    public SaveTaperTask(float taper, int brushIndex) {
        this.taper = taper;
        this.brushIndex = brushIndex;
    }

    @Override
    public final void run() {
        float taper = this.taper;
        int brushIndex = this.brushIndex;
        if (BrushEngine.enginePrefs != null) {
            // Clamps to the range 0 to 3, so 4.2 becomes 3 and -1 becomes 0.
            float clamped = Math.max(0.0f, Math.min(3.0f, taper));
            BrushEngine.taperIn = clamped;
            // A fresh brush instance supplies the name and preset index used to build the key.
            AbstractBrush brush = BrushManager.createBrush(brushIndex);
            if (brush != null) {
                String name = BrushEngine.brushName(brushIndex, brush);
                // The key has the form PREF_BRUSH_TAPER_IN_, the brush name, _PRESET_, then the
                // preset index.
                BrushEngine.enginePrefs.edit().putFloat(new StringBuilder("PREF_BRUSH_TAPER_IN_").append(name).append("_PRESET_").append(brush.presetIndex).toString(), clamped).apply();
            }
            BrushEngine.brushApplied = false;
        }
    }
}

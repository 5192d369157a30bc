/*
 * Sets the shared blend switch on every brush and then, in order, reapplies paint settings, saves
 * brush preferences and resets the brush stack.
 */
package app.engine;

import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import app.paint.PaintSettings;
import brushstate.BrushStack;

public final class SetEnabledTask implements Runnable {
    public final boolean enabled;

    public SetEnabledTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        AbstractBrush.blendEnabled = enabled;
        PaintSettings.applyToPaint();
        BrushManager.savePreferences();
        BrushStack.reset();
    }
}

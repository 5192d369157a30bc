/*
 * Resets the two engine flags so the next render task re-applies the default brush.
 */
package app.engine;

public final class ClearFlagsTask implements Runnable {
    public static final ClearFlagsTask instance = new ClearFlagsTask();

    @Override
    public final void run() {
        BrushEngine.initialized = false;
        BrushEngine.brushApplied = false;
    }
}

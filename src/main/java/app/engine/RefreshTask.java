/*
 * Clears the back buffer, but only while a stroke is locked.
 */
package app.engine;

public final class RefreshTask implements Runnable {
    public static final RefreshTask instance = new RefreshTask();

    @Override
    public final void run() {
        if (BrushEngine.locked) {
            BrushEngine.clearBackBuffer();
        }
    }
}

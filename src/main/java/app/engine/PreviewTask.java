/*
 * Renders a preview stroke into a given bitmap on the engine thread and then posts the done
 * callback to the main thread. Rendering errors are logged, not thrown, so done still runs after a
 * failed render; it is dropped only when done or the main handler is null.
 */
package app.engine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

public final class PreviewTask implements Runnable {
    public final Bitmap bitmap;
    public final float[] points;
    public final int count;
    public final float scaleX;
    public final float scaleY;
    public final int mode;
    public final Runnable done;

    public PreviewTask(Bitmap bitmap, float[] points, int count, float scaleX, float scaleY, int mode, Runnable done) {
        this.bitmap = bitmap;
        this.points = points;
        this.count = count;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.mode = mode;
        this.done = done;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.bitmap;
        float[] points = this.points;
        int count = this.count;
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        int mode = this.mode;
        Runnable done = this.done;
        try {
            BrushEngine.renderStroke(bitmap, points, count, scaleX, scaleY, mode);
        } catch (Throwable e) {
            Log.e("IpEngine", "preview failed", e);
        }
        if (done != null) {
            Handler handler = BrushEngine.mainHandler;
            if (handler != null) {
                handler.post(done);
            }
        }
    }
}

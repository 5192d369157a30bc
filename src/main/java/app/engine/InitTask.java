/*
 * Brings up the engine on its thread, applies a starting document size, enables it and then runs
 * every task queued before it was ready. If initEngine or setDocumentSize throws, enabled stays
 * false and the queue is left untouched.
 */
package app.engine;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class InitTask implements Runnable {
    public final int width;
    public final int height;

    public InitTask(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        int width = this.width;
        int height = this.height;
        try {
            BrushEngine.initEngine();
            // A zero or negative dimension keeps whatever size initEngine chose.
            if (width > 0 && height > 0) {
                BrushEngine.setDocumentSize(width, height);
            }
            BrushEngine.enabled = true;
            Log.i("IpEngine", "engine ready " + BrushEngine.docWidth + "x" + BrushEngine.docHeight);
            ArrayList pending = BrushEngine.pendingTasks;
            ArrayList copy;
            // Snapshots and clears the queue under its lock, then runs the copies outside it, so
            // tasks can enqueue again without changing the list being iterated.
            synchronized (pending) {
                copy = new ArrayList(pending);
                pending.clear();
            }
            Iterator it = copy.iterator();
            // A task that throws ends the loop through the outer catch, and the remaining copies
            // are not run.
            while (it.hasNext()) {
                ((Runnable) it.next()).run();
            }
        } catch (Throwable t) {
            Log.e("IpEngine", "engine init failed", t);
        }
    }
}

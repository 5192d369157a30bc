/*
 * Broadcasts pause, resume and destroy to registered listeners, and replays the current state to
 * each listener as it registers. The paused and destroyed flags record the last broadcast, so
 * listeners that register later still catch up.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import com.bumptech.glide.util.Util;

public class LifecycleManagerImpl implements LifecycleManager {
    /**
     * Backed by a WeakHashMap, so the set does not keep listeners from being garbage collected.
     */
    public final Set<LifecycleListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    public boolean paused;
    public boolean destroyed;

    public LifecycleManagerImpl() {
    }

    @Override
    public void unregister(LifecycleListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void register(LifecycleListener listener) {
        this.listeners.add(listener);
        // Destroyed takes precedence over paused.
        if (this.destroyed) {
            listener.onDestroy();
        } else if (this.paused) {
            listener.onPause();
        } else {
            listener.onResume();
        }

    }

    public void destroy() {
        this.destroyed = true;

        for (LifecycleListener lifecycleListener : Util.getSnapshot(this.listeners)) {
            lifecycleListener.onDestroy();
        }
    }

    public void pause() {
        this.paused = true;

        // Callbacks iterate over the Util.getSnapshot result rather than the set itself.
        for (LifecycleListener lifecycleListener : Util.getSnapshot(this.listeners)) {
            lifecycleListener.onPause();
        }
    }

    public void resume() {
        // Only paused is cleared, so after destroy, later registrations still get onDestroy.
        this.paused = false;

        for (LifecycleListener lifecycleListener : Util.getSnapshot(this.listeners)) {
            lifecycleListener.onResume();
        }
    }
}

/*
 * Adds and removes LifecycleListeners; implementations decide which callbacks a listener receives
 * on registration.
 */
package app.lifecycle;

public interface LifecycleManager {
    void unregister(LifecycleListener listener);

    void register(LifecycleListener listener);
}

/*
 * Callbacks that a LifecycleManager calls for resume, pause and destroy events.
 */
package app.lifecycle;

public interface LifecycleListener {
    void onResume();

    void onPause();

    void onDestroy();
}

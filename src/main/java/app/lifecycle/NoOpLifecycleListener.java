/*
 * Listener whose resume, pause and destroy callbacks all do nothing.
 */
package app.lifecycle;

public class NoOpLifecycleListener implements ExtendedLifecycleListener {
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}

/*
 * Adds no methods to LifecycleListener; it only nests an empty Marker interface.
 */
package app.lifecycle;

public interface ExtendedLifecycleListener extends LifecycleListener {
    interface Marker {
    }
}

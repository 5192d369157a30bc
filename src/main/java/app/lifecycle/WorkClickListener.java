package app.lifecycle;

/**
 * Marker for listeners of clicks on a work; it declares no methods of its own.
 */
public interface WorkClickListener {
}

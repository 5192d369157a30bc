package callbacks;

/**
 * Common parent of the callbacks that receive an item together with an untyped extra value.
 */
public interface BaseCallback {
}

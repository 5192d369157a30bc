package compat;

/**
 * Guards the conversion of notification actions into bundles.
 */
public final class ActionBundles {
    public static final Object lock = new Object();

    private ActionBundles() {
    }
}

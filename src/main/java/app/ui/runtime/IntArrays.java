package app.ui.runtime;

// Int array helper used by app.math.AppUtils.
public final class IntArrays {
    private IntArrays() {
    }

    /** A new zero-filled array of the given length. */
    public static int[] allocate(int size) {
        return new int[size];
    }
}

package app.ui.runtime;

// Int array helper used by app.math.AppUtils.
public final class IntArrays {
    private IntArrays() {
    }

    /** A new zero-filled array of the given length. */
    public static int[] allocate(int size) {
        return new int[size];
    }

    /** The codes 1 to count in order, as returned by the values() of int-coded constant sets. */
    public static int[] range(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}

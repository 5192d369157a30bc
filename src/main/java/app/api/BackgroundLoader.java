package app.api;

/**
 * Loader of canvas backgrounds. The LoadResult of a load is handed to the caller's onDone on the
 * main thread (app.dialog4.TaskRunnable action 4).
 */
public final class BackgroundLoader {
    public static final BackgroundLoader INSTANCE = new BackgroundLoader();

    private BackgroundLoader() {
    }

    /** Outcome of one background load. */
    public static final class LoadResult {
    }
}

package app.net.progress;

/** Options handed to a ProgressRequestBody along with its listener; the body keeps none of them. */
public final class ProgressOptions {
}

package app.net.progress;

/**
 * Listener that a ProgressRequestBody reports its upload to; app.net.session.TrackerAdapter is the
 * one in use and carries the tracker handle the body reads.
 */
public interface ProgressListener {
}

package app.net.report;

/** Receives the bytes of a request body written so far out of its total. */
public interface ProgressReporter {
    void onProgress(long written, long total);
}

package app.net.tracker;

import app.net.report.ProgressReporter;

/**
 * The handle of one upload: the holder of the caller's request, the request being sent, and the
 * reporter its progress goes to.
 */
public final class TrackedRequest implements RequestTracker.TrackerHandle {
    public RequestHolder holder;
    public ActiveRequest request;
    public ProgressReporter reporter;
}

package app.net.tracker;

/** Holds the request that the caller started, which may be a retry of the tracked one. */
public final class RequestHolder {
    public ActiveRequest request;
}

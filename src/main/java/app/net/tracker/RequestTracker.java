package app.net.tracker;

/** Owner of the running calls (app.net.session.NetworkSession), which a cancelled request stops. */
public interface RequestTracker {

    /** What a progress listener holds to find its request: a TrackedRequest. */
    interface TrackerHandle {
    }
}

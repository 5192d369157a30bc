package app.net.tracker;

/** A request in flight: whether it was cancelled, its result once known, and the tracker running it. */
public final class ActiveRequest {
    public final State state = new State();
    public final Info info = new Info();
    public RequestTracker tracker;

    public static final class State {
        public boolean cancelled;
    }

    public static final class Info {
        /** Null until the request has finished. */
        public Object result;
    }
}

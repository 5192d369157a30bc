package stacktrace;

import java.util.Set;

/**
 * A throwable being formatted, with the throwables already written in the same text (kept by
 * identity), so a cause or suppressed cycle is written once and then marked.
 */
public class ThrowableWrapper {
    public final Throwable throwable;
    public final Set<Throwable> seen;

    public ThrowableWrapper(Throwable throwable, Set<Throwable> seen) {
        this.throwable = throwable;
        this.seen = seen;
    }
}

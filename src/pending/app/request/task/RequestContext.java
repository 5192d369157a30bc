/*
 * Per-request state shared by RequestTask, RequestTaskScheduler and TimeoutTask: the parameters
 * and their tag, the listener, the cancel flag, the current call and the pending timeout future.
 */
package app.request.task;

import app.request.config.RequestParams;
import registry.ResponseListener;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestContext {

    public final String tag;

    public final RequestParams params;

    /**
     * Whichever side sets this flag first, the timeout or a canceller, wins, because TimeoutTask
     * claims it with compareAndSet.
     */
    public volatile AtomicBoolean cancelled = new AtomicBoolean();
    public volatile Call call = null;
    public volatile Future timeoutFuture = null;
    public ResponseListener listener;

    public RequestContext(RequestParams params, ResponseListener listener) {
        this.params = params;
        this.tag = params.tag;
        this.listener = listener;
    }

    /**
     * Cancels the pending timeout with interruption allowed and clears the field, so a second call
     * does nothing.
     */
    public void cancelTimeout() {
        Future future = timeoutFuture;
        if (future != null) {
            future.cancel(true);
            timeoutFuture = null;
        }
    }


}

/*
 * Owns the shared context of one request and arms its overall timeout on the shared scheduled
 * executor. The listener gets the request's tag before the context is built, so both carry the
 * same tag.
 */
package app.request.task;

import anet.channel.request.Request;
import anet.channel.thread.ThreadPoolExecutorFactory;

import app.request.config.RequestFinishListener;
import app.request.config.RequestParams;
import registry.RequestInterceptor;
import registry.ResponseListener;

import java.util.concurrent.TimeUnit;

public class RequestTaskScheduler {

    public RequestContext context;

    public RequestTaskScheduler(RequestParams params, RequestFinishListener listener) {
        listener.tag = params.tag;
        this.context = new RequestContext(params, listener);
    }

    public final void scheduleTimeout() {
        RequestContext context = this.context;
        TimeoutTask timeoutTask = new TimeoutTask(RequestTaskScheduler.this);
        RequestParams params = context.params;
        int timeoutMs = params.timeoutMs;
        // With timeoutMs 10000 and retryCount 2, the timeout fires after (2 + 1) * 10000 = 30000
        // ms.
        int retryCount = params.retryCount;
        // every attempt, the first one included, gets its own timeout
        context.timeoutFuture = ThreadPoolExecutorFactory.submitScheduledTask(timeoutTask, (retryCount + 1) * timeoutMs,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Inner class, so each callback is tied to this scheduler's context.
     */
    public class InterceptorCallback implements RequestInterceptor.InterceptorCallback {

        /**
         * Position in the interceptor list; RequestTask creates the callback with 1.
         */
        public int index = 0;

        public InterceptorCallback(int startIndex, Request request, ResponseListener listener) {
            this.index = startIndex;
        }

    }

}

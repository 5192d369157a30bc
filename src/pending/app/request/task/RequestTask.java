/*
 * Starts one request. It stops if the context is already cancelled and hands off to the first
 * registered interceptor when any exist. Otherwise it picks a cached or a network call, stores it
 * in the shared context, runs it and then arms the overall timeout. Because the call is stored in
 * the context, TimeoutTask and CallRunner act on the same call.
 */
package app.request.task;

import anet.channel.request.Request;
import anet.channel.util.ALog;

import app.request.cache.CacheEntry;
import app.request.cache.CacheManager;
import app.request.settings.CacheConfig;
import registry.Registry;
import registry.RequestInterceptor;
import registry.ResponseListener;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestTask implements Runnable {

    public final RequestTaskScheduler scheduler;

    public RequestTask(RequestTaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        final RequestTaskScheduler scheduler = this.scheduler;
        final RequestContext context = scheduler.context;
        Request request = context.params.request;
        ResponseListener listener = context.listener;
        if (context.cancelled.get()) {
            ALog.i("anet.UnifiedRequestTask", "request canneled or timeout in processing interceptor", request.getSeq());
            return;
        }
        final CopyOnWriteArrayList<RequestInterceptor> interceptors = Registry.listeners;
        // When interceptors exist, this method returns here without creating a call or a timeout;
        // the callback starts at index 1 because interceptor 0 is being invoked now.
        if (interceptors.size() > 0) {
            RequestTaskScheduler.InterceptorCallback callback = scheduler.new InterceptorCallback(1, request, listener);
            RequestInterceptor interceptor = interceptors.get(0);
            interceptor.intercept(callback);
            return;
        }

        RequestContext contextRef = scheduler.context;
        contextRef.params.request = request;
        contextRef.listener = listener;

        CacheEntry entry = null;
        if (CacheConfig.enabled) {
            String url = contextRef.params.getUrl();
            Map<String, String> headers = contextRef.params.getHeaders();
            // the first registered cache whose prediction accepts the request is used
            try {
                CacheManager.lock.lock();
                for (CacheManager.Registration registration : CacheManager.registrations) {
                    if (registration.prediction.handleCache(url, headers)) {
                        entry = registration.cache;
                        break;
                    }
                }
            } finally {
                CacheManager.lock.unlock();
            }
        }

        // A matching cache entry gives a CacheCall; otherwise a NetworkCall is built with null for
        // its last two arguments.
        contextRef.call = entry != null ? new CacheCall(contextRef,entry):new NetworkCall(contextRef,null,null);
        scheduler.context.call.run();
        // The timeout is armed only after run returns, so its clock starts once the call has been
        // started.
        scheduler.scheduleTimeout();
    }

}

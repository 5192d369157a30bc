/*
 * Wraps each parameterized Call return type in ExecutorCall, so asynchronous results reach the
 * caller's Callback through a chosen executor, not on whatever thread the wrapped call reports on.
 * get builds the adapter, adapt wraps each call, and enqueue wraps the callback in
 * DeliveringCallback, which posts the response or failure to the executor. Synchronous execute and
 * the other Call methods pass straight to the wrapped call.
 */
package http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import app.api.CallbackRunnable;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Retrofit call adapters that hand a call's outcome to its callback on a given executor (the main
 * thread for the app's services).
 */
public final class CallAdapters extends CallAdapter.Factory {
    public final Executor callbackExecutor;

    public CallAdapters(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so the next factory
        // is tried; a raw Call without a type argument is declined too.
        if (getRawType(returnType) != Call.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        // The Call's type argument is the body type the converters produce: Foo for both Call<Foo>
        // and Call<? extends Foo>.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<?> adapt(Call<Object> call) {
                return new ExecutorCall<>(callbackExecutor, call);
            }
        };
    }

    /** A call whose callbacks run on callbackExecutor; everything else goes to delegate. */
    public static final class ExecutorCall<T> implements Call<T> {
        public final Executor callbackExecutor;
        public final Call<T> delegate;

        public ExecutorCall(Executor callbackExecutor, Call<T> delegate) {
            this.callbackExecutor = callbackExecutor;
            this.delegate = delegate;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            delegate.enqueue(new DeliveringCallback(this, callback));
        }

        @Override
        public Response<T> execute() throws IOException {
            // execute is synchronous and returns on the calling thread, so no executor is
            // involved.
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // Cloning keeps the executor, so the copy delivers its callbacks the same way.
            return new ExecutorCall<>(callbackExecutor, delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }

        /**
         * Moves the delegate's outcome onto the executor; a response that arrives after a cancel
         * is delivered as a failure there (CallbackRunnable's last kind).
         */
        public static final class DeliveringCallback implements Callback {
            public final ExecutorCall this$0;
            public final Callback callback;

            public DeliveringCallback(ExecutorCall this$0, Callback callback) {
                this.this$0 = this$0;
                this.callback = callback;
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Nothing about the response is inspected here. The response, this callback and
                // kind 4 go to CallbackRunnable, which runs on the executor.
                this$0.callbackExecutor.execute(new CallbackRunnable(this, callback, response, 4));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The failure is reported with the wrapper call, not the delegate, so the callback
                // sees the same Call object it was enqueued on.
                this$0.callbackExecutor.execute(() -> callback.onFailure(this$0, t));
            }
        }
    }
}

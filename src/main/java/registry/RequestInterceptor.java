package registry;

/**
 * A step that acts on a request before it is sent; it carries the request on through the callback
 * it is given.
 */
public interface RequestInterceptor {

    void intercept(InterceptorCallback callback);

    /** Carries a request through the interceptors that remain. */
    interface InterceptorCallback {
    }
}

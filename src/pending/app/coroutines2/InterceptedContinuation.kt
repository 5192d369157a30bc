/*
 * Base for continuations that carry a coroutine context, which defaults to the completion's. It
 * tracks the interceptor-wrapped form of itself so that form can be handed back to the
 * ContinuationInterceptor.
 */
package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class InterceptedContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completion) {

    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    /**
     * Throws NullPointerException when built with a null context, as the secondary constructor
     * does when completion is null.
     */
    override val context: CoroutineContext
        get() = _context!!

    @Transient
    var intercepted: Continuation<Any?>? = null

    /**
     * Release is skipped when nothing was intercepted or the interceptor returned this object
     * itself. Afterwards the field holds ReleasedContinuation rather than null.
     */
    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            // The !! assumes the context still holds an interceptor whenever a distinct
            // intercepted continuation exists.
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = ReleasedContinuation
    }
}

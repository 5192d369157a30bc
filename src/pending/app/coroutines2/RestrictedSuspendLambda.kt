/*
 * Restricted-suspension counterpart of SuspendLambda. It records the lambda's parameter count for
 * FunctionBase. It renders as a lambda while it has no completion, and as a continuation once
 * bound to one.
 */
package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class RestrictedSuspendLambda(
        override val arity: Int,
        completion: Continuation<Any?>?
) : RestrictedContinuation(completion), FunctionBase<Any?> {

    override fun toString(): String {
        return if (completion == null) {
            Reflection.renderLambdaToString(this) // this is lambda
        } else {
            super.toString() // this is continuation
        }
    }
}

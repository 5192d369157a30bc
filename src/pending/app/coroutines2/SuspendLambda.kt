/*
 * Base for suspend lambdas whose context is intercepted. arity is the parameter count reported
 * through FunctionBase. toString gives the lambda form until a completion is attached, and the
 * continuation form after that.
 */
package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda(
        public override val arity: Int,
        completion: Continuation<Any?>?
) : InterceptedContinuation(completion), FunctionBase<Any?> {

    override fun toString(): String =
            if (completion == null)
                Reflection.renderLambdaToString(this) // this is lambda
            else
                super.toString() // this is continuation
}

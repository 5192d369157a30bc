/*
 * Same one-shot state machine as b_2, but on oh.c_2, which also takes a context. Label 0 moves to
 * 1 and calls e with f and this. Label 1 moves to 2 and returns the value. Any other label throws.
 */
package nh

import mh.d_2
import mh.f_2
import uh.p_2
import vd.g0_2

/** Continuation with its own context that runs [e] once with the receiver [f]. */
class c_2(
    completion: d_2<Any?>,
    context: f_2,
    block: p_2<Any?, Any?, Any?>,
    receiver: Any?,
) : oh.c_2(completion, context) {
    var d: Int = 0
    val e: p_2<Any?, Any?, Any?> = block
    val f: Any? = receiver

    override fun o(o: Any?): Any? {
        var result = o
        val label = this.d
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed".toString())
            }
            this.d = 2
            g0_2.N(result)
        } else {
            this.d = 1
            g0_2.N(result)
            // The block's return value goes straight back to the caller, including any value it
            // returns when it suspends.
            result = e.n(f, this)
        }
        return result
    }
}

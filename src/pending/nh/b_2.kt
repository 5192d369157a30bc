/*
 * Runs the block c once with receiver d, tracking progress in b. At label 0 it moves to 1 and
 * returns the block's result. At label 1 it moves to 2 and hands back the resumed value. Any
 * further call throws.
 */
package nh

import mh.d_2
import app.coroutines2.g_2
import uh.p_2
import vd.g0_2

/** Continuation that runs [c] once with the receiver [d]. */
class b_2(
    completion: d_2<Any?>,
    block: p_2<Any?, Any?, Any?>,
    receiver: Any?,
) : g_2(completion) {
    var b: Int = 0
    val c: p_2<Any?, Any?, Any?> = block
    val d: Any? = receiver

    override fun o(o: Any?): Any? {
        var result = o
        val label = b
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed".toString())
            }
            b = 2
            g0_2.N(result)
        } else {
            b = 1
            g0_2.N(result)
            // this is passed as the continuation, so a suspending block resumes back into o with
            // label 1.
            result = c.n(d, this)
        }
        return result
    }
}

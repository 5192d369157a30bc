/*
 * Cancel is a shared sentinel compared by identity; Default is always null.
 */
package focus

import i0.t_2

class FocusRequester {
    val requestedNodes = p.c_2(arrayOfNulls<t_2>(16), 0)

    companion object {
        val Default: FocusRequester? = null
        val Cancel = FocusRequester()
    }
}

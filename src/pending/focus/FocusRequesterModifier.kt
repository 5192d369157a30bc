/*
 * Interface for a modifier that exposes the FocusRequester it is bound to.
 */
package focus

import u.b_2

interface FocusRequesterModifier : b_2.c_2 {
    val focusRequester: FocusRequester
}

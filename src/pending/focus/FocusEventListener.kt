/*
 * Listener interface that receives the new FocusState whenever a focus state change is reported to
 * it.
 */
package focus

import u.b_2

interface FocusEventListener : b_2.c_2 {
    fun onFocusStateChanged(focusState: FocusState)
}

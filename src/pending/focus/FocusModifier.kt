/*
 * Pairs a focus state with a focus node and an optional focused child; assigning focusState also
 * passes the new value to focusNode.f through S.
 */
package focus

import androidx.compose.ui.platform.h0_2
import androidx.compose.ui.platform.k0_2
import i0.r_2
import u.b_2

class FocusModifier(
    focusState: FocusState,
    inspectorInfo: h0_2 = h0_2.b
) : k0_2(inspectorInfo), b_2.c_2 {

    /**
     * Must be assigned before focusState is written, or the setter throws; the constructor value
     * bypasses the setter, so building the object is fine.
     */
    lateinit var focusNode: r_2
    var focusedChild: r_2? = null

    var focusState = focusState
        set(value) {
            field = value
            focusNode.f?.S(value)
        }
}

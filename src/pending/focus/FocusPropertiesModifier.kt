/*
 * Interface for a modifier that writes its own focus targets into FocusProperties.
 */
package focus

import u.b_2

interface FocusPropertiesModifier : b_2.c_2 {
    fun applyFocusProperties(focusProperties: FocusProperties)
}

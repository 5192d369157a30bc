/*
 * Contract for taking focus and for moving it in a direction, with moveFocus reporting success.
 */
package focus

interface FocusOwner {
    fun takeFocus(force: Boolean)

    fun moveFocus(focusDirection: FocusDirection): Boolean
}

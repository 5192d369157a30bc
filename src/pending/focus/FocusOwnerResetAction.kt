/*
 * Adapter that ignores its argument and calls takeFocus(false) on its owner.
 */
package focus

internal class FocusOwnerResetAction(val owner: FocusOwnerImpl) : (y.b_2) -> Unit {
    override fun invoke(action: y.b_2) = owner.takeFocus(false)
}

/*
 * Implements FocusOwner over one root FocusModifier. takeFocus can promote an already focused root
 * to Active. moveFocus reads focus properties from the active node, picks the requester for the
 * direction and then acts on every node that requester holds, each according to its FocusState.
 * The transaction manager is given a reset action that calls back into takeFocus(false).
 */
package focus

import focus.FocusState.Active
import focus.FocusState.ActiveParent
import focus.FocusState.Captured
import focus.FocusState.Disabled
import focus.FocusState.Inactive
import i0.t_2
import vk.y_2

class FocusOwnerImpl(
    val focusModifier: FocusModifier = FocusModifier(Inactive)
) : FocusOwner {

    val focusTransactionManager = z.a_2(
        z.b_2().apply {
            b = FocusOwnerResetAction(this@FocusOwnerImpl)
            c = false
        }
    )

    override fun takeFocus(force: Boolean) {
        // Only a root that already counts as focused can become Active; Disabled or Inactive stays
        // unchanged even if a0 returns true.
        val wasFocused = when (focusModifier.focusState) {
            Active, ActiveParent, Captured -> true
            Disabled, Inactive -> false
        }
        // a0(force) is evaluated first, so it runs even when the root was not focused.
        if (focusModifier.focusNode.a0(force) && wasFocused) {
            focusModifier.focusState = Active
        }
    }

    override fun moveFocus(focusDirection: FocusDirection): Boolean {
        // Without an active node there is nothing to move from, so the call fails.
        val activeNode = focusModifier.focusNode.b0() ?: return false
        val properties = FocusProperties()
        activeNode.f?.R(properties)

        val requester = when (focusDirection) {
            FocusDirection.Next -> properties.next
            FocusDirection.Previous -> properties.previous
            // Left and Right use their fallback when the primary is Cancel; the other directions
            // have no fallback.
            FocusDirection.Left -> properties.left.takeIf { it != FocusRequester.Cancel } ?: properties.leftFallback
            FocusDirection.Right -> properties.right.takeIf { it != FocusRequester.Cancel } ?: properties.rightFallback
            FocusDirection.Up -> properties.up
            FocusDirection.Down -> properties.down
        }

        // Every FocusProperties field starts as Cancel, so a direction nobody set ends here with
        // false.
        if (requester == FocusRequester.Cancel) return false
        val nodes = requester.requestedNodes
        // A requester with no registered nodes (count c of zero) throws IllegalStateException
        // here.
        check(nodes.c != 0) {
            "FocusRequester is not initialized. One reason for this is that you " +
                "requesting focus changes during composition. Focus requesters should not " +
                "be made during composition, but should be made in response to some event."
        }
        // Move focus to every node attached to the destination requester
        for (index in 0 until nodes.c) {
            val requesterNode = nodes.a[index] as t_2
            // Nodes for which both lookups give null are skipped and do not change the result.
            val node = requesterNode.z() ?: y_2.I(requesterNode.e, null, 1) ?: continue
            val modifier = node.t as FocusModifier
            when (modifier.focusState) {
                Active, Captured, Disabled -> node.f?.S(modifier.focusState)
                ActiveParent -> {
                    // Throws if an ActiveParent node has no recorded focused child.
                    val focusedChild = requireNotNull(modifier.focusedChild)
                    if (focusedChild.a0(false)) {
                        node.d0(false)
                        // The child reference is cleared only after a0(false) on that child
                        // returned true.
                        modifier.focusedChild = null
                    }
                }
                Inactive -> {
                    val parent = node.B()
                    if (parent == null) {
                        if (node.f0()) {
                            node.d0(false)
                        }
                    } else {
                        parent.e0(node, false)
                    }
                }
            }
        }
        // Reports true once the loop ends, even when every node was skipped.
        return true
    }
}

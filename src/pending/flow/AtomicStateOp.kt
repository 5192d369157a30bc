package flow

import app.brush6.BrushFilters
import kotlinx.coroutines.CancellableContinuation
import linked.Node

class AtomicStateOp(op: Node, node: Node, val expected: Any?, val handler: CancellableContinuation<*>, descriptor: HeaderClickListener.Entry, val impl: HeaderClickListener, val update: Any?) :
    Node.AtomicOp(node) {
	
    /**
     * Null lets the update proceed; BrushFilters.conditionFalse is returned once impl's state is
     * no longer identical to expected.
     */
    override fun prepare(affected: Node): Any? {
        // only proceed with node's update if node is still in expected state.
        val el : Any? = if (impl._state ===expected) null else BrushFilters.conditionFalse
		return el
    }
}

/*
 * Wraps a NavHost as a tree node whose NavStateHolder starts from the shared default state and the
 * host's state, and syncState later overwrites it from the host. setHost records the outgoing host
 * so that refresh can test whether the new host carries the identical state object. rebuildNodes
 * gathers NavNodes from the wrapped node or, failing that, from the subtree. onStart calls
 * refresh, and onStop rebuilds the list and forgets the last host.
 */
package app.nav

import app.collection.PoolList
import app.node.BaseNode
import app.node.Key
import app.node.TreeNode

/**
 * 包装 [NavHost] 的节点：持有自身的 [NavStateHolder]，并收集子树中的 [NavNode]。
 */
class NavNode(
    wrapped: Key,
    navHost: NavHost
) : BaseNode<NavHost>(wrapped, navHost) {

    /** 上一次设置的 host，用于与当前 host 比较。 */
    var lastHost: NavHost? = null

    /** 当前状态持有者；非空，绑定 host 时立即构造。 */
    val state: NavStateHolder = NavStateHolder(NavConstants.DEFAULT_STATE, navHost.state)

    /** 收集到的子 NavNode。 */
    val pendingNodes = PoolList<NavNode>(arrayOfNulls(16), 0)

    override fun syncState() {
        super.syncState()
        state.current = componentHost.state
        componentHost.route
        throw NullPointerException()
    }

    override fun getHost(): NavHost = componentHost

    /**
     * lastHost has to be read before super.setHost replaces componentHost; otherwise it would hold
     * the new host.
     */
    override fun setHost(value: NavHost) {
        lastHost = componentHost
        super.setHost(value)
    }

    /** 遍历子节点，找到的 NavNode 追加到 pending，找不到时继续向下遍历。 */
    fun collectChildren(list: PoolList<TreeNode>) {
        for (index in 0 until list.size) {
            val node = list.items[index] as TreeNode
            val found = node.outerHolder.outer.root
            if (found != null) {
                pendingNodes.add(found)
            } else {
                collectChildren(node.children)
            }
        }
    }

    /** 重新收集子 NavNode。 */
    fun rebuildNodes(newState: NavState?) {
        // Cleared first so that repeated rebuilds do not pile up nodes.
        pendingNodes.clear()
        val found = wrappedNode.root
        if (found != null) {
            pendingNodes.add(found)
        } else {
            collectChildren(treeNode.children)
        }
        if (pendingNodes.size - 1 >= 0) {
            (pendingNodes.items[0] as NavNode).componentHost.route
            throw NullPointerException()
        }
    }

    /** 与上一次的 host 比较，状态变化时重新处理。 */
    fun refresh() {
        var polymorphicCall: Boolean
        val lastHost = lastHost
        // Uses identity (===), so an equal but distinct state object counts as a change.
        if (lastHost != null && lastHost.state === componentHost.state) {
            lastHost.route
            componentHost.route
            polymorphicCall = false
        } else {
            polymorphicCall = true
        }
        if (polymorphicCall && hasChildren) {
            super.parent
            componentHost.route
            throw NullPointerException()
        }
    }

    override fun onStart() {
        super.onStart()
        refresh()
    }

    override fun onStop() {
        super.onStop()
        rebuildNodes(null)
        // Cleared after the rebuild so that the next refresh treats the host as changed.
        lastHost = null
    }

    override val root: NavNode
        get() = this

    override val parent: NavNode
        get() = this
}

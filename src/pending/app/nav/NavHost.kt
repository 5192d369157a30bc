package app.nav

import app.ui.runtime.RuntimeUtils
import app.ui.Chain.Host

/**
 * 节点 Host，对外提供 [state] 与 [route]。
 */
interface NavHost : Host {
    /** 当前状态（外部只读）。 */
    val state: NavState

    /**
     * Read by NavNode during syncState, rebuildNodes and refresh.
     */
    val route: RuntimeUtils
}

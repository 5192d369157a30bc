/*
 * Keeps a node's initial NavState next to the latest one synced from its host.
 */
package app.nav

/**
 * 状态持有者：[initial] 为初始状态，[current] 为最近同步过来的状态。
 */
class NavStateHolder(
    initial: NavState,
    self: NavState
) : NavState {
    var initial: NavState = initial
    /** 最后一次同步过来的状态。 */
    var current: NavState = self
}

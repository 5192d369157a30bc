/*
 * Keeps the registered listener set plus deferred add and remove operations, stored as parallel
 * lists of op codes and listeners. flushPending applies them in order under both locks, taking
 * callbacks before pendingOps. It returns the listeners that this batch newly added and did not
 * later remove.
 */
package app.frame5

/**
 * 回调的等待队列
 */
abstract class FrameCallbackQueue : FrameSource {
    /**
     * 当前注册的回调，访问时对其自身加锁。
     */
    val callbacks: MutableSet<FrameListener> = LinkedHashSet()

    // 等待中的操作（1 = 添加，2 = 移除），按下标与 pendingCallbacks 对应
    val pendingOps: MutableList<Int> = ArrayList()
    val pendingCallbacks: MutableList<FrameListener> = ArrayList()

    /**
     * 执行等待中的操作，返回本次新加入的回调。
     */
    fun flushPending(): Set<FrameListener> {
        synchronized(callbacks) {
            synchronized(pendingOps) {
                if (pendingOps.isNotEmpty()) {
                    val adds = LinkedHashSet<FrameListener>()
                    pendingOps.forEachIndexed { index, op ->
                        when (op) {
                            1 -> {
                                // add returns false for a listener already registered, so a
                                // duplicate add is not reported as new.
                                if (callbacks.add(pendingCallbacks[index])) {
                                    adds.add(pendingCallbacks[index])
                                }
                            }
                            2 -> {
                                callbacks.remove(pendingCallbacks[index])
                                // A later remove cancels an earlier add in the same batch: ops [1,
                                // 2] for one listener leave it unregistered and unreported.
                                adds.remove(pendingCallbacks[index])
                            }
                        }
                    }
                    pendingOps.clear()
                    pendingCallbacks.clear()
                    return adds
                }
            }
        }
        // Nothing pending yields an empty set, which ends the drain loop in the frame callback.
        return emptySet()
    }
}

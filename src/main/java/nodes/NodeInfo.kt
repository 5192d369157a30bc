package nodes

import android.graphics.RectF

/**
 * A semantics node: its id, bounds, children and property config.
 */
class NodeInfo(
    val id: Int,
    private val bounds: RectF,
    private val children: List<NodeInfo>,
    private val config: Map<String, Any?>
) {
    fun bounds(): RectF {
        return bounds
    }

    fun children(): List<NodeInfo> {
        return children
    }

    fun config(): Map<String, Any?> {
        return config
    }
}

package layout

import modifiers.ModifierNode

/**
 * One wrapper in a layout element's chain. inner points toward the content, outer toward the
 * element's edge.
 */
open class LayoutWrapper(private val inner: LayoutWrapper?, parent: ModifierNode?) : ModifierNode(parent) {
    var outer: LayoutWrapper? = null

    init {
        inner?.outer = this
    }

    fun inner(): LayoutWrapper? {
        return inner
    }
}

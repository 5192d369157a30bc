package layout

/**
 * A node of the layout tree: its wrapper chain and its child elements.
 */
class LayoutElement(val wrappers: Wrappers) {
    private val children = Children()

    fun children(): Children {
        return children
    }

    class Wrappers(val outermost: LayoutWrapper)

    class Children {
        var content: Array<Any?> = arrayOfNulls(16)
        var size: Int = 0
    }
}

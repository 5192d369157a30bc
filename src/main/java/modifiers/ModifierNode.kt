package modifiers

/**
 * A node in a modifier chain; parentNode is null at the top.
 */
open class ModifierNode(private val parent: ModifierNode?) {
    fun parentNode(): ModifierNode? {
        return parent
    }
}

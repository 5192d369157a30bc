package nodes

import layout.LayoutWrapper
import modifiers.ModifierNode

/**
 * A layout wrapper that carries semantics for its element.
 */
class SemanticWrapper(inner: LayoutWrapper?, parent: ModifierNode?) : LayoutWrapper(inner, parent)

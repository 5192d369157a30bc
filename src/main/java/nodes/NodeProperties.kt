package nodes

/**
 * Keys of node config entries.
 */
object NodeProperties {
    const val layoutKey = "Layout"
}

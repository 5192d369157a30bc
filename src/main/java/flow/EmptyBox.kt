package flow

/**
 * Marks an empty state that still carries a [value].
 */
class EmptyBox(@JvmField val value: Any?) {
    /**
     * Renders as Empty[value], so an empty state still shows its carried value.
     */
    override fun toString(): String = "Empty[$value]"
}

package sync

/**
 * A named marker object: compared by identity, it tells a condition's outcome apart from any value.
 */
class ConditionFlag(val name: String, val code: Int) {
    override fun toString(): String = "<$name>"
}

package app.ui.runtime

/**
 * Decides when two values count as the same, and what to keep when they conflict.
 */
interface Equivalence<T> {
    fun areEquivalent(a: T, b: T): Boolean

    /**
     * No merged value by default.
     */
    fun applyDefault(a: T, b: T, c: T): T? {
        return null
    }
}

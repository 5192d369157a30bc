/*
 * Value type with no fields of its own: equality and hashing are built only from null
 * placeholders, so no instance differs from another.
 */
package autofill

import java.util.Objects

class AutofillSnapshot() {
    /**
     * Returns true for any other AutofillSnapshot, because every Objects.equals(null, null) check
     * passes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AutofillSnapshot) {
            return false
        }
        Objects.requireNonNull(other)
        if (!Objects.equals(null, null)) {
            return false
        }
        Objects.requireNonNull(other)
        if (!Objects.equals(null, null)) {
            return false
        }
        Objects.requireNonNull(other)
        if (!Objects.equals(null, null)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(null, null, null)
    }
}

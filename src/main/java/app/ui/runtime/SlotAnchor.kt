/*
 * Holds a group location that Int.MIN_VALUE marks as removed. toIndex returns the location only
 * while the holder has no active writer and the anchor is still valid; otherwise it throws.
 */
package app.ui.runtime

class SlotAnchor(var location: Int) {

    val isValid: Boolean
        get() = location != Int.MIN_VALUE

    fun toIndex(slots: HeaderHolder): Int {
        if (slots.writerActive) {
            throw IllegalStateException("Use active SlotWriter to determine anchor location instead")
        }
        if (!isValid) {
            throw IllegalArgumentException("Anchor refers to a group that was removed")
        }
        return location
    }
}

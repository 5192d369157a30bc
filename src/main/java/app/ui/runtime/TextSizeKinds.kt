package app.ui.runtime

object TextSizeKinds {
    /**
     * 0 for an unspecified size, 1 for sp and 2 for em.
     */
    fun kindOf(type: Long): Int {
        return (type shr 32).toInt()
    }
}

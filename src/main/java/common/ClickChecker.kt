package common

/** Drops repeated clicks: a click within 500 ms of the last accepted one counts as too fast. */
object ClickChecker {

    /** When the last accepted click happened (System.currentTimeMillis). */
    @JvmField
    var lastClickTime = 0L

    /** True for a click within 500 ms of the last accepted one; otherwise records this click. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 500L) {
            return true
        }
        lastClickTime = now
        return false
    }
}

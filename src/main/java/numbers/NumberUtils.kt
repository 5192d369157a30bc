package numbers

object NumberUtils {
    fun round(value: Float): Int {
        return Math.round(value)
    }
}

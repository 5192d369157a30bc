package util

/** Keys of the settings that hold each share target's sort weight. */
object FatStyle {
    @JvmStatic
    fun keyOf(packageName: String): String = "share_weight_$packageName"
}

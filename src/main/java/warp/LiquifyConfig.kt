package warp

/**
 * Parameters of the liquify brush, copied from the editor's liquify settings: mode is the
 * ordinal of the liquify tool, strength and pressure run from 0 to 1, size is the brush size.
 */
object LiquifyConfig {
    @JvmField
    var mode: Int = 0
    @JvmField
    var strength: Float = 0f
    @JvmField
    var pressure: Float = 0f
    @JvmField
    var size: Int = 0
}

/*
 * Mutable camera view rectangle, given as its top-left corner and its size.
 */
package app.brushes2

data class CameraRect(
    var x: Float,
    var y: Float,
    var width: Float,
    var height: Float
) {
    override fun toString(): String = "CameraRect(x=$x, y=$y, w=$width, h=$height)"
}

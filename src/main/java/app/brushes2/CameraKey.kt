/*
 * One camera keyframe: a time, a view rectangle, an easing name and a rotation.
 */
package app.brushes2

data class CameraKey(
    var time: Long,
    val rect: CameraRect,
    var easing: String = "linear",
    var rotation: Int = 0
) {
    override fun toString(): String = "CameraKey(t=$time, rect=$rect, e=$easing, rot=$rotation)"
}

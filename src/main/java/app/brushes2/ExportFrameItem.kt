/*
 * A frame's export duration; autoDuration false marks it as manual.
 */
package app.brushes2

data class ExportFrameItem(
    val frameId: String,
    var durationMs: Long,
    var autoDuration: Boolean?
)

package app.brushes2

// The single-shot camera framing of earlier versions: the centre and zoom at the start and at the end.
data class LegacyShot(
    val centerX: Float = 0f,
    val centerY: Float = 0f,
    val zoom: Float = 0f,
    val endCenterX: Float = 0f,
    val endCenterY: Float = 0f,
    val endZoom: Float = 0f
)

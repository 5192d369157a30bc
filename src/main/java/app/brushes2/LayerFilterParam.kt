package app.brushes2

/**
 * Signed params accept -100..100 when loaded, others 0..100.
 */
data class LayerFilterParam(
    val key: String,
    val labelRes: Int,
    val signed: Boolean,
    val def: Int = 0,
)

/*
 * Describes one filter parameter: its saved key, label resource, whether negatives are allowed,
 * and its default.
 */
package app.brushes2

data class LayerFilterParam(
    @JvmField val key: String,
    val labelRes: Int,
    @JvmField val signed: Boolean,
    val def: Int = 0,
)

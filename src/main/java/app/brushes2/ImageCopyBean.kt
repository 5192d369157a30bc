/*
 * Holds a single path string.
 */
package app.brushes2

data class ImageCopyBean(
    val path: String
)

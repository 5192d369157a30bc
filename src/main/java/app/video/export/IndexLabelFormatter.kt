/*
 * Formats an index as a bracketed label; for example, 3 becomes "[a3]".
 */
package app.video.export

object IndexLabelFormatter : (Int) -> CharSequence {
    override fun invoke(index: Int): CharSequence {
        return "[a$index]"
    }
}

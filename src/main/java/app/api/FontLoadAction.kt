/*
 * Ignores the given file, loads the item's typeface through FontManager, then posts onSuccess or
 * onFailure to the main thread.
 */
package app.api

import java.io.File

class FontLoadAction(
    private val item: FontManager.FontItem,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : (File) -> Unit {
    override fun invoke(file: File) {
        val tf = FontManager.loadTypeface(item)
        FontManager.mainHandler.post {
            if (tf != null) onSuccess() else onFailure()
        }
    }
}

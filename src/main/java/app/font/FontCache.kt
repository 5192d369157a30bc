/*
 * Holds a font matcher and loader, plus a process-wide LRU cache of at most 16 typefaces shared by
 * all instances.
 */
package app.font

import android.graphics.Typeface
import font.FontWeight
import androidx.collection.LruCache

open class FontCache(
    val fontMatcher: FontMatcher = FontMatcher(),
    val resolver: FontLoader
) {
    companion object {
        // cached typefaces
        val typefaceCache = LruCache<Any, Typeface?>(16)

        // default font weight
        val DEFAULT_STYLE: FontWeight = FontWeight.Normal
    }
}

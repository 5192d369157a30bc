package app.font

import android.graphics.Typeface
import font.a_2
import font.b_2
import m.f_2

open class FontCache(
    val fontMatcher: hi.f_2 = hi.f_2(),
    val resolver: a_2
) {
    companion object {
        // cached typefaces
        val typefaceCache = f_2<Any, Typeface?>(16)

        // default font weight
        val DEFAULT_STYLE: b_2 = b_2.h
    }
}

package app.ui.runtime

import android.content.res.Resources

/** dp to pixels with the display's density. */
object Dimens {

    @JvmStatic
    fun dp(value: Float): Float = value * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dpToPx(value: Float): Float = dp(value)
}

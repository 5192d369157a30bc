package util

import android.content.Context
import android.content.res.Resources

/** dp to whole pixels with the display's density. */
object DimenUtils {

    @JvmStatic
    fun toPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/** This many dp in whole pixels. */
val Float.dp: Int
    get() = DimenUtils.toPx(this)

/** The width of the display in pixels. */
fun getScreenWidth(context: Context?): Int =
    (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

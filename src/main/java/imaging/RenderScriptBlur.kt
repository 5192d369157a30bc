/*
 * Copies the bitmap into one RenderScript allocation, blurs it into a second of the same type,
 * then writes the result back over the caller's pixels; nothing is kept between calls.
 */
package imaging

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

/**
 * Blurs a bitmap in place with RenderScript's blur intrinsic (radius 1..25).
 */
object RenderScriptBlur {
    @JvmStatic
    fun apply(context: Context?, bitmap: Bitmap, radius: Int) {
        val rs = RenderScript.create(context)
        try {
            val input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
            val output = Allocation.createTyped(rs, input.type)
            // U8_4 means four 8-bit channels per pixel.
            val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            blur.setInput(input)
            blur.setRadius(radius.toFloat())
            blur.forEach(output)
            output.copyTo(bitmap)
        } finally {
            // Runs even when a step above throws, so the context is always released.
            rs.destroy()
        }
    }
}

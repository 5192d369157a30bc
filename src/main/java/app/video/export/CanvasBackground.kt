/*
 * Sets up an ARGB_8888 drawing surface of the given size and turns the bg string into either a
 * fill color or a decoded background bitmap.
 */
package app.video.export

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import app.brushes2.CameraTrack
import java.io.File

class CanvasBackground(
    val width: Int,
    val height: Int,
    bg: String,
    val style: CameraTrack?,
) {
    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    val color: Int
    val background: Bitmap?

    init {
        // The exact string "#00000000" skips both parsing branches, so color stays white and
        // background stays null.
        val isTransparent = bg == "#00000000"
        var col = Color.WHITE
        var bgBitmap: Bitmap? = null
        if (!isTransparent) {
            if (bg.startsWith("#")) {
                // A color string that cannot be parsed falls back to white instead of failing
                // construction.
                col = try {
                    Color.parseColor(bg)
                } catch (t: Throwable) {
                    Color.WHITE
                }
            } else if (File(bg).isFile) {
                bgBitmap = try {
                    BitmapFactory.decodeFile(bg)
                } catch (t: Throwable) {
                    null
                }
            }
        }
        color = col
        background = bgBitmap
    }
}

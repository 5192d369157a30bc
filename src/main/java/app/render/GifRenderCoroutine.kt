/*
 * Runs an endless frame loop on a GifView until the given scope is cancelled. Each pass clears the
 * surface to transparent, draws the current bitmap scaled into imageBounds and posts it, then
 * advances the frame.
 */
package app.render

import android.graphics.PorterDuff
import cn.bririlia.animmaker.view.GifView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.roundToLong

/** Draws the GIF frames one after another at the view's fps while the scope is active. */
suspend fun renderGifFrames(scope: CoroutineScope, gifView: GifView) {
    while (scope.isActive) {
        with(gifView) {
            val canvas = lockCanvas()
            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                // A null canvas or an out-of-range index skips drawing, but the index still
                // advances and wraps to 0.
                if (bitmaps.isNotEmpty() && frameIndex < bitmaps.size) {
                    canvas.drawBitmap(bitmaps[frameIndex], null, imageBounds, null)
                }
                unlockCanvasAndPost(canvas)
            }
            with(gifView) {
                frameIndex++
                if (frameIndex >= bitmaps.size) {
                    frameIndex = 0
                }
            }
        }
        // At 12 fps this waits 1000 / 12 = 83.3 ms, rounded to 83 ms.
        delay((1000f / gifView.fps).roundToLong())
    }
}

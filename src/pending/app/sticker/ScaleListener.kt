package app.sticker

import android.view.MotionEvent

import app.stickerevents.StickerIconListener
import com.calvora.libs.canvaseditor.stickers.StickerView

class ScaleListener(val mode: Int) : StickerIconListener {

    override fun onTouchDown(view: StickerView, event: MotionEvent) {}

    override fun onTouchMove(view: StickerView, event: MotionEvent) {
        when (mode) {
            0 -> {
            }
            1 -> {
                val sticker = view.b ?: return
                val midPoint = view.m
                val nowLength: Float = view.c(
                    midPoint.x,
                    midPoint.y,
                    event.x,
                    event.y
                )
                val nowAngle: Float = view.e(
                    view.m.x,
                    view.m.y,
                    event.x,
                    event.y
                )
                // Rebuilt from view.p on each move so the scaling does not compound across events.
                view.q.set(view.p)
                // Uniform scale about view.m; a nowLength of 50 against a view.u of 100 halves the
                // sticker.
                view.q.postScale(
                    nowLength / view.u,
                    nowLength / view.u,
                    view.m.x,
                    view.m.y
                )
                sticker.matrix.set(view.q)
                view.a?.onStickerTransformed()
            }
            else -> {
                view.k(1, event.x, event.y)
            }
        }
    }

    override fun onTouchUp(view: StickerView, event: MotionEvent) {
        when (mode) {
            0 -> {
                val sticker = view.b ?: return
                sticker.apply {
                    // computeCenter fills view.m before preScale reads it as the pivot.
                    computeCenter(view.m)
                    // Mirrors in the sticker's local space. Two taps cancel out, matching the
                    // isFlipped toggle.
                    matrix.preScale(-1f, 1f, view.m.x, view.m.y)
                    isFlipped = !isFlipped
                    view.invalidate()
                    view.a?.onStickerFlipped()
                }
            }
        }
    }

}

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
                val sticker = view.currentSticker ?: return
                val midPoint = view.midPoint
                val nowLength: Float = view.distance(
                    midPoint.x,
                    midPoint.y,
                    event.x,
                    event.y
                )
                val nowAngle: Float = view.calculateAngle(
                    view.midPoint.x,
                    view.midPoint.y,
                    event.x,
                    event.y
                )
                // Rebuilt from view.savedMatrix on each move so the scaling does not compound across events.
                view.tempMatrix.set(view.savedMatrix)
                // Uniform scale about view.midPoint; a nowLength of 50 against a view.initialDistance of 100 halves the
                // sticker.
                view.tempMatrix.postScale(
                    nowLength / view.initialDistance,
                    nowLength / view.initialDistance,
                    view.midPoint.x,
                    view.midPoint.y
                )
                sticker.matrix.set(view.tempMatrix)
                view.listener?.onStickerTransformed()
            }
            else -> {
                view.applySkew(1, event.x, event.y)
            }
        }
    }

    override fun onTouchUp(view: StickerView, event: MotionEvent) {
        when (mode) {
            0 -> {
                val sticker = view.currentSticker ?: return
                sticker.apply {
                    // computeCenter fills view.midPoint before preScale reads it as the pivot.
                    computeCenter(view.midPoint)
                    // Mirrors in the sticker's local space. Two taps cancel out, matching the
                    // flipped toggle.
                    matrix.preScale(-1f, 1f, view.midPoint.x, view.midPoint.y)
                    flipped = !flipped
                    view.invalidate()
                    view.listener?.onStickerFlipped()
                }
            }
        }
    }

}

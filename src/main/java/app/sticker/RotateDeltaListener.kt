package app.sticker

import android.view.MotionEvent

import app.canvas.sticker.Sticker
import app.stickerevents.StickerIconListener
import com.calvora.libs.canvaseditor.stickers.StickerView

class RotateDeltaListener(val mode: Int) : StickerIconListener {

    override fun onTouchDown(view: StickerView, event: MotionEvent) {}

    override fun onTouchMove(view: StickerView, event: MotionEvent) {
        when (mode) {
            0 -> {
                val sticker: Sticker = view.currentSticker ?: return
                val midPoint = view.midPoint
                val nowAngle: Float = view.calculateAngle(
                    midPoint.x,
                    midPoint.y,
                    event.x,
                    event.y
                )
                // Starts from view.savedMatrix, so the angle is absolute for the gesture and not summed per
                // move.
                view.tempMatrix.set(view.savedMatrix)
                // If view.calculateAngle gives 120 and view.initialAngle is 90, the sticker turns 30 degrees about view.midPoint.
                view.tempMatrix.postRotate(
                    nowAngle - view.initialAngle,
                    view.midPoint.x,
                    view.midPoint.y
                )
                sticker.matrix.set(view.tempMatrix)
                view.listener?.onStickerTransformed()
            }
            else -> {
                view.applySkew(6, event.x, event.y)
            }
        }
    }

    override fun onTouchUp(view: StickerView, event: MotionEvent) {}

}

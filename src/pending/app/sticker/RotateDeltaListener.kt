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
                val sticker: Sticker = view.b ?: return
                val midPoint = view.m
                val nowAngle: Float = view.e(
                    midPoint.x,
                    midPoint.y,
                    event.x,
                    event.y
                )
                // Starts from view.p, so the angle is absolute for the gesture and not summed per
                // move.
                view.q.set(view.p)
                // If view.e gives 120 and view.v is 90, the sticker turns 30 degrees about view.m.
                view.q.postRotate(
                    nowAngle - view.v,
                    view.m.x,
                    view.m.y
                )
                sticker.matrix.set(view.q)
                view.a?.onStickerTransformed()
            }
            else -> {
                view.k(6, event.x, event.y)
            }
        }
    }

    override fun onTouchUp(view: StickerView, event: MotionEvent) {}

}

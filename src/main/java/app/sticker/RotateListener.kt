package app.sticker

import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import kotlin.math.atan2

import app.canvas.sticker.Sticker
import app.stickerevents.StickerIconListener
import com.calvora.libs.canvaseditor.stickers.StickerView

class RotateListener(val mode: Int) : StickerIconListener {

    override fun onTouchDown(view: StickerView, event: MotionEvent) {}

    override fun onTouchMove(view: StickerView, event: MotionEvent) {
        when (mode) {
            0 -> {
                val sticker: Sticker = view.currentSticker ?: return
                val pointF = PointF()
                sticker.computeCenter(pointF)
                val midPoint0 = view.midPoint
                val nowLength: Float = view.distance(
                    midPoint0.x,
                    midPoint0.y,
                    event.x,
                    event.y
                )
                // Starts from view.savedMatrix on every move, so each event sets the whole stretch instead
                // of compounding on the last one.
                view.tempMatrix.set(view.savedMatrix)
                val savedMatrix: Matrix = view.savedMatrix
                val matrixValues = FloatArray(9)
                savedMatrix.getValues(matrixValues)
                // Rotation of view.savedMatrix in degrees. For a 90° rotation, MSCALE_X is 0 and MSKEW_Y is
                // 1, so atan2 gives 90.
                val angle1 = Math.toDegrees(
                    atan2(
                        matrixValues[Matrix.MSKEW_Y].toDouble(),
                        matrixValues[Matrix.MSCALE_X].toDouble()
                    )
                )
                    .toFloat()
                // Undo the sticker's rotation, stretch horizontally, then rotate back
                val midPoint1 = view.midPoint
                // Post operations apply in view space, so the stretch in between runs along the
                // sticker's own horizontal axis.
                view.tempMatrix.postRotate(
                    -angle1,
                    midPoint1.x,
                    midPoint1.y
                )
                // If nowLength is 150 and view.initialDistance is 100, the sticker is scaled 1.5 times on that
                // axis.
                val sizeNow: Float = nowLength / view.initialDistance
                val midPoint2 = view.midPoint
                view.tempMatrix.postScale(
                    sizeNow,
                    1f,
                    midPoint2.x,
                    midPoint2.y
                )
                val midPoint3 = view.midPoint
                view.tempMatrix.postRotate(
                    angle1,
                    midPoint3.x,
                    midPoint3.y
                )
                sticker.matrix.set(view.tempMatrix)
                view.listener?.onStickerTransformed()
            }
            else -> {
                view.applySkew(8, event.x, event.y)
            }
        }
    }

    override fun onTouchUp(view: StickerView, event: MotionEvent) {}

}

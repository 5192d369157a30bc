package cn.bririlia.animmaker.view.verticalseekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 竖直滑块的外框：把子 VerticalSeekBar 按外框的高作宽、旋转 -90° 居中摆放。
 */
class VerticalSeekBarWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val w = right - left
        val h = bottom - top
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is VerticalSeekBar) {
                child.measure(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY))
                child.layout((w - h) / 2, (h - w) / 2, (w + h) / 2, (h + w) / 2)
                child.pivotX = h / 2f
                child.pivotY = w / 2f
                child.rotation = -90f
            } else {
                child.layout(0, 0, w, h)
            }
        }
    }
}

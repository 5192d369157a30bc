package rects

import android.graphics.Rect
import android.graphics.RectF

object RectConverter {
    fun toPlatformRect(rect: RectF): Rect {
        return Rect(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
    }
}

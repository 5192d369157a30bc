/*
 * RecyclerView decoration that reserves a gap above each item and paints a divider strip inside
 * the gap above every visible child after the first. Sizes from the constructor go through toPx
 * each time they are used. The paint colour is read from dividerColor once, at construction.
 */
package app.render

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.DimenUtils.toPx

class SpacingDecoration(
    private val topSpacing: Float,
    private val firstTopSpacing: Float = 0f, // 第一个 item 的顶部间距
    private var dividerHeight: Float = 1f,
    private var dividerColor: Int = Color.BLACK,
    private var leftInset: Float = 0f,
    private var rightInset: Float = 0f,
) : RecyclerView.ItemDecoration() {
    private val dividerPaint = Paint().apply {
        color = dividerColor
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Only adapter position 0 gets firstTopSpacing; every other position, NO_POSITION (-1)
        // included, gets topSpacing.
        if (position != 0) {
            outRect.top = toPx(topSpacing)
        } else {
            outRect.top = toPx(firstTopSpacing)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount: Int = parent.childCount
        if (childCount <= 1) {
            return
        }
        val left = parent.paddingLeft + toPx(leftInset)
        val right = parent.width - parent.paddingRight - toPx(rightInset)
        // Child index 0 is the first attached view, whatever its adapter position, so it gets no
        // divider. Each bar starts one pixel below the top of its gap.
        for (i in 1 until childCount) {
            val item: View = parent.getChildAt(i)
            val top = item.top - toPx(topSpacing) + 1
            val bottom = top + toPx(dividerHeight)
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint)
        }
    }
}

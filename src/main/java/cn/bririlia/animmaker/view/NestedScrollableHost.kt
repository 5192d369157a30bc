/*
 * Wraps a single scrollable child inside a ViewPager2 and decides, during touch interception,
 * whether the nearest ViewPager2 ancestor may take the gesture. It never intercepts touches
 * itself. It only calls requestDisallowInterceptTouchEvent on its parent, based on the gesture's
 * direction and on whether the child can still scroll that way.
 */
package cn.bririlia.animmaker.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun getChild() = if (childCount > 0) getChildAt(0) else null

    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    /**
     * Orientation 0 means horizontal and 1 means vertical, matching ViewPager2's constants.
     * Direction is minus the sign of delta, so a finger move of +30 px asks whether the child can
     * scroll toward -1, its start. If there is no child, the result is false.
     */
    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction)
            1 -> getChild()?.canScrollVertically(direction)
            else -> throw IllegalArgumentException()
        } ?: false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val parentViewPager = getParentViewPager()?.orientation ?: return super.onInterceptTouchEvent(ev)
        // If the child cannot scroll either way along the pager's axis, the pager handles the
        // gesture as usual.
        if (!(canChildScroll(parentViewPager, -1f) || canChildScroll(parentViewPager, 1f)))
            return super.onInterceptTouchEvent(ev)

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
                // The pager is blocked at first so it cannot claim the gesture before its
                // direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - initialX
                val dy = ev.y - initialY
                val isVpHorizontal = parentViewPager == ViewPager2.ORIENTATION_HORIZONTAL

                // Movement along the pager's axis counts half, so it needs twice the slop. In a
                // horizontal pager with a slop of 16, dx 40 and dy 10 give 20 and 10, which is a
                // parallel gesture, so canChildScroll decides.
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        val shouldDisallowInterception = if (isVpHorizontal) canChildScroll(parentViewPager, dx) else canChildScroll(parentViewPager, dy)
                        if (shouldDisallowInterception) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }
}

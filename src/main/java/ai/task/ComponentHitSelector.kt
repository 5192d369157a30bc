/*
 * Handles a tap on the preview at canvas coordinates x and y. It checks selected groups from the
 * top layer down and picks the first element that contains the point. It then toggles that group
 * as the activity's current group. It reuses the activity's shared paint and path as scratch
 * objects, so it changes their stroke settings.
 */
package ai.task

import android.graphics.Paint
import android.graphics.Region
import cn.bririlia.animmaker.page.ai.AiComponentActivity
import kotlin.jvm.internal.Lambda
import svg.AiGroupStore

/** 预览点击：从顶层往下找包含点击点的组，并切换其选中状态 */
class ComponentHitSelector(val activity: AiComponentActivity) : Lambda<Unit>(2), (Float, Float) -> Unit {
    override fun invoke(p1: Float, p2: Float) {
        val x = p1; val y = p2
        val groups = AiGroupStore.groups; var hitGroup: Int? = null
        for (i in groups.indices.reversed()) {     // 顶层（列表靠后）优先
            val grp = groups[i]
            // Only groups already marked selected can be hit.
            if (!grp.selected) continue
            for (el in grp.shape.ops) {
                // The bounding box is a cheap test that runs before the exact region test.
                if (!el.bounds.contains(x, y)) continue
                // Region tests are clipped to the canvas, so taps outside it never hit.
                val clip = Region(0, 0, AiGroupStore.canvasWidth, AiGroupStore.canvasHeight)
                val hit = if (el.fill == null && el.fillGradient == null) {  // 纯描边（线稿）：用描边区域判定，内部空洞点不算命中
                    // Stroke width is raised to at least 6, e.g. 2 becomes 6, so thin lines stay
                    // tappable.
                    activity.paint.style = Paint.Style.STROKE; activity.paint.strokeWidth = el.strokeWidth.coerceAtLeast(6f)
                    activity.paint.strokeCap = el.cap ?: Paint.Cap.BUTT; activity.paint.strokeJoin = el.join ?: Paint.Join.MITER
                    // getFillPath turns the stroke into its outline shape, so only the drawn line
                    // counts and not the enclosed area.
                    activity.path.rewind(); activity.paint.getFillPath(el.path, activity.path)
                    Region().apply { setPath(activity.path, clip) }.contains(x.toInt(), y.toInt())
                } else Region().apply { setPath(el.path, clip) }.contains(x.toInt(), y.toInt())
                if (hit) { hitGroup = i; break }
            }
            if (hitGroup != null) break
        }
        // Tapping the current group again passes null and clears the selection. A tap that hits
        // nothing also passes null, whatever was selected before.
        activity.selectGroup(if (hitGroup == activity.selectedGroup) null else hitGroup)
    }
}

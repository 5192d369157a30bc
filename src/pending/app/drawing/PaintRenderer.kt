package app.drawing

import android.graphics.Canvas
import app.bitmapcache.PointBuffer
import app.mesh.warp.MeshWarp
import brush3.Brush
import brush3.Painter
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import stroke.TaperedStroke

/**
 * 变形绘制器：按触点移动分段驱动[MeshWarp]网格形变。
 */
class PaintRenderer : Painter {

    override fun setBounds(w: Int, h: Int) {}
    override fun setInverted(inv: Boolean) {}

    override fun prepare(brush: Brush) {
        MeshWarp.setRadius(brush.size)
        if (brush is TaperedStroke) {
            val s = brush
            // For flipped strokes only the radius is set. Drag state, strength and falloff keep
            // whatever the previous prepare set.
            if (!s.flipped) {
                // Modes 0 and 1 pass through. Every other mode becomes 3, which twists in the
                // positive direction.
                val dragState = when(s.mode) {
                    0 -> 0
                    1 -> 1
                    else -> 3
                }
                MeshWarp.setDragState(dragState)
                // baseSize is clamped to 1..100 and scaled, so 150 gives 1.0 and 0 gives 0.01.
                val sx = max(1, min(100, s.baseSize)).toFloat() / 100.0f
                MeshWarp.setStrength(sx)
                val mf = 0.5f
                MeshWarp.setFalloff(mf)
            }
        } else {
            // Other brushes do a plain full-strength drag. Falloff is left unchanged.
            MeshWarp.setDragState(0)
            MeshWarp.setStrength(1.0f)
        }
    }

    // 墨迹包围盒
    var minX = 50000f; private set
    /**
     * The bounds start inverted, so the first point sets all four values. maxX stays -1 until a
     * point arrives.
     */
    var minY = 50000f; private set
    var maxX = -1f; private set
    var maxY = -1f; private set

    private fun expandBounds(x: Float, y: Float) {
        if (x < minX) minX = x
        if (x > maxX) maxX = x
        if (y < minY) minY = y
        if (y > maxY) maxY = y
    }

    override fun addPoints(drawingEvent: PointBuffer) {
        // Any count other than 0 or 2 is ignored.
        if (drawingEvent.getCount() == 0) {
            // 按下：以最新触点开始
            val n = drawingEvent.getWritePos()
            // At least one x,y pair is needed. The latest pair sits at writePos-2 and writePos-1.
            if (n < 2) return
            val px = drawingEvent.getPoints()[n - 2]
            val py = drawingEvent.getPoints()[n - 1]
            MeshWarp.setTouch(px, py)
            expandBounds(px, py)
        } else if (drawingEvent.getCount() == 2) {
            // 移动：按触点位移距离密集增量推进形变
            val n = drawingEvent.getWritePos()
            if (n < 2) return
            val px = drawingEvent.getPoints()[n - 2]
            val py = drawingEvent.getPoints()[n - 1]
            expandBounds(px, py)
            val prevX = MeshWarp.getTouchX()
            val prevY = MeshWarp.getTouchY()
            val jdx = px - prevX
            val jdy = py - prevY
            // This is the larger axis distance. For example, if getMaxConsumeDist is 2, STEP is 6
            // and a 20px move gives 4 substeps. A zero move still runs one substep.
            val jd = max(abs(jdx), abs(jdy))
            // 按位移长度动态细分：形变距离 = 细分数 × 细点间距
            val STEP = MeshWarp.getMaxConsumeDist() * 3.0f
            val steps = ceil(jd / STEP).toInt()
            val n0 = if (steps < 1) 1 else steps
            val ox = MeshWarp.getTouchX()
            val oy = MeshWarp.getTouchY()

            for (i in 1..n0) {
                // Substeps are interpolated from the fixed start ox,oy, so the last one lands
                // exactly on px,py.
                val stepX = ox + jdx * i.toFloat() / n0.toFloat()
                val stepY = oy + jdy * i.toFloat() / n0.toFloat()
                MeshWarp.updateOrigin()
                MeshWarp.computeInfluence()
                val dx = stepX - MeshWarp.getTouchX()
                val dy = stepY - MeshWarp.getTouchY()
                val len = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                
                when (MeshWarp.getDragState()) {
                    1 -> MeshWarp.repel(1.0f, MeshWarp.getStrength() * 0.8f * len / MeshWarp.getRadius())
                    2 -> MeshWarp.repel(-1.0f, MeshWarp.getStrength() * 0.8f * len / MeshWarp.getRadius())
                    3 -> MeshWarp.twist(1.0f, MeshWarp.getStrength() * 1.2f * len / MeshWarp.getRadius())
                    4 -> MeshWarp.twist(-1.0f, MeshWarp.getStrength() * 1.2f * len / MeshWarp.getRadius())
                    5 -> MeshWarp.applyDisplacement(dy * MeshWarp.getStrength(), -dx * MeshWarp.getStrength())
                    6 -> MeshWarp.applyDisplacement(-dy * MeshWarp.getStrength(), dx * MeshWarp.getStrength())
                    else -> MeshWarp.applyDisplacement(dx * MeshWarp.getStrength(), dy * MeshWarp.getStrength())
                }
                MeshWarp.renderMesh()
                // The touch point advances after each render, so the next substep and the next
                // move both measure from here.
                MeshWarp.setTouchX(stepX)
                MeshWarp.setTouchY(stepY)
            }
        }
    }

    override fun draw(c: Canvas) {
        // 绘制网格位图
        val b = MeshWarp.getSourceBitmap()
        if (b != null) c.drawBitmap(b, 0f, 0f, null)
    }
}

/*
 * Turns touch input into mesh deformation. prepare copies brush settings into MeshWarp's shared
 * state, addPoints moves the mesh in small substeps along each finger movement, and draw paints
 * MeshWarp's bitmap onto the canvas. The warp parameters live in MeshWarp, not in this object, so
 * prepare should run before a stroke's first addPoints, or the previous brush's settings stay in
 * effect. The renderer itself keeps only an ink bounding box, grown from each press and move
 * point.
 */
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
import warp.LiquifyConfig

/**
 * 变形绘制器：按触点移动分段驱动[MeshWarp]网格形变。
 */
class PaintRenderer : Painter {

    /**
     * Size and inversion are ignored, and the mesh bitmap is drawn at its own size from the
     * origin.
     */
    override fun setBounds(w: Int, h: Int) {}
    override fun setInverted(inv: Boolean) {}

    override fun prepare(brush: Brush) {
        MeshWarp.radius = brush.size.toFloat()
        if (brush is TaperedStroke) {
            val s = brush
            // A flipped stroke is the editor's liquify: it warps with the liquify bar's mode,
            // strength and hardness (LiquifyConfig, written by EditActivity.applyBrushSettings).
            if (!s.flipped) {
                // A non-flipped stroke maps mode 0 to drag state 0, mode 1 to 1 and any other mode
                // to 3. In this method, states 2, 4, 5 and 6 come only from LiquifyConfig.mode.
                val dragState = when(s.mode) {
                    0 -> 0
                    1 -> 1
                    else -> 3
                }
                MeshWarp.dragState = dragState
                // baseSize is clamped to 1..100 and scaled to 0.01..1.0. For example, 150 gives
                // 1.0 and 0 gives 0.01.
                val sx = max(1, min(100, s.baseSize)).toFloat() / 100.0f
                MeshWarp.strength = sx
                val mf = 0.5f
                MeshWarp.falloff = mf
            } else {
                MeshWarp.dragState = LiquifyConfig.mode
                MeshWarp.strength = LiquifyConfig.strength
                MeshWarp.falloff = LiquifyConfig.pressure
            }
        } else {
            // Other brushes push the mesh directly at full strength. Falloff is not set here, so
            // it keeps whatever the previous prepare left.
            MeshWarp.dragState = 0
            MeshWarp.strength = 1.0f
        }
    }

    // 墨迹包围盒
    @JvmField var minX = 50000f
    /**
     * The start values are inverted, so the first point with coordinates between -1 and 50000 sets
     * both min and max. For example, a first x of 10 makes minX and maxX both 10.
     */
    @JvmField var minY = 50000f
    @JvmField var maxX = -1f
    @JvmField var maxY = -1f

    private fun expandBounds(x: Float, y: Float) {
        if (x < minX) minX = x
        if (x > maxX) maxX = x
        if (y < minY) minY = y
        if (y > maxY) maxY = y
    }

    /**
     * Points are stored as x,y pairs, with the newest pair just before writePos. A count of 0 is
     * treated as a press and 2 as a move, and any other count does nothing.
     */
    override fun addPoints(drawingEvent: PointBuffer) {
        if (drawingEvent.count == 0) {
            // 按下：以最新触点开始
            val n = drawingEvent.writePos
            if (n < 2) return
            val px = drawingEvent.points[n - 2]
            val py = drawingEvent.points[n - 1]
            // Setting the touch point here makes the first move measure its displacement from the
            // press position.
            MeshWarp.setTouch(px, py)
            expandBounds(px, py)
        } else if (drawingEvent.count == 2) {
            // 移动：按触点位移距离密集增量推进形变
            val n = drawingEvent.writePos
            if (n < 2) return
            val px = drawingEvent.points[n - 2]
            val py = drawingEvent.points[n - 1]
            expandBounds(px, py)
            val prevX = MeshWarp.touchX
            val prevY = MeshWarp.touchY
            val jdx = px - prevX
            val jdy = py - prevY
            // This is the larger axis distance. For example, if cellSize is 2, STEP is 6
            // and a 20px move gives 4 substeps. A zero move still runs one substep.
            val jd = max(abs(jdx), abs(jdy))
            // 按位移长度动态细分：形变距离 = 细分数 × 细点间距
            val STEP = MeshWarp.cellSize * 3.0f
            val steps = ceil(jd / STEP).toInt()
            val n0 = if (steps < 1) 1 else steps
            val ox = MeshWarp.touchX
            val oy = MeshWarp.touchY

            // touchX and touchY advance to each substep's target at the end of the loop. Each
            // substep therefore moves by about jdx/n0 and jdy/n0, and the mesh is rendered once
            // per substep.
            for (i in 1..n0) {
                val stepX = ox + jdx * i.toFloat() / n0.toFloat()
                val stepY = oy + jdy * i.toFloat() / n0.toFloat()
                MeshWarp.updateOrigin()
                MeshWarp.computeInfluence()
                val dx = stepX - MeshWarp.touchX
                val dy = stepY - MeshWarp.touchY
                val len = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                
                when (MeshWarp.dragState) {
                    // Repel and twist amounts grow with substep length relative to the brush
                    // radius, and the sign sets the direction. For example, strength 0.5, len 6
                    // and radius 30 give 0.08 for repel and 0.12 for twist.
                    1 -> MeshWarp.repel(1.0f, MeshWarp.strength * 0.8f * len / MeshWarp.radius)
                    2 -> MeshWarp.repel(-1.0f, MeshWarp.strength * 0.8f * len / MeshWarp.radius)
                    3 -> MeshWarp.twist(1.0f, MeshWarp.strength * 1.2f * len / MeshWarp.radius)
                    4 -> MeshWarp.twist(-1.0f, MeshWarp.strength * 1.2f * len / MeshWarp.radius)
                    // States 5 and 6 push at right angles to the movement, one turned each way,
                    // while the default pushes along it.
                    5 -> MeshWarp.applyDisplacement(dy * MeshWarp.strength, -dx * MeshWarp.strength)
                    6 -> MeshWarp.applyDisplacement(-dy * MeshWarp.strength, dx * MeshWarp.strength)
                    else -> MeshWarp.applyDisplacement(dx * MeshWarp.strength, dy * MeshWarp.strength)
                }
                MeshWarp.renderMesh()
                MeshWarp.touchX = stepX
                MeshWarp.touchY = stepY
            }
        }
    }

    override fun draw(c: Canvas) {
        // 绘制网格位图
        val b = MeshWarp.sourceBitmap
        // Nothing is drawn while MeshWarp has no bitmap.
        if (b != null) c.drawBitmap(b, 0f, 0f, null)
    }
}

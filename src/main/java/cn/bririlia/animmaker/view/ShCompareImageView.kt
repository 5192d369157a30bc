package cn.bririlia.animmaker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.brush10.AppSettings
import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import matrix.CanvasMatrix

/**
 * 对比图（光桌）：显示上一帧。上一帧正在保存时先记下要显示，保存完成后再显示。
 * The neighbours of the selected frame are drawn from their saved merge.png at the onion alpha
 * (percent) the onion skin dialog stores: the previous frame unless show_pre_frame is off, the
 * next one when show_next_frame is on.
 */
class ShCompareImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var project: ProjectBean? = null
    var oldFrameSaved = true
    var pendingShow = false
    private val onionPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val shownPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    fun bindProject(bean: ProjectBean) {
        project = bean
        showOldFrame(bean)
    }

    fun showOldFrame(bean: ProjectBean) {
        project = bean
        if (!oldFrameSaved) {
            pendingShow = true
            return
        }
        pendingShow = false
        val index = bean.findSelectedFrameIndex()
        val shown = ArrayList<String>()
        if (AppSettings.getBoolean("show_pre_frame", true)) bean.frames.getOrNull(index - 1)?.let { shown.add(it.frameId) }
        if (AppSettings.getBoolean("show_next_frame", false)) bean.frames.getOrNull(index + 1)?.let { shown.add(it.frameId) }
        var onion: Bitmap? = null
        onionPaint.alpha = AppSettings.getInt("onion_skin_slpha", 20) * 255 / 100
        for (frameId in shown) {
            val frame = BitmapFactory.decodeFile(ProjectManager.getMergePath(bean.proId, frameId)) ?: continue
            if (onion == null) onion = Bitmap.createBitmap(bean.width, bean.height, Bitmap.Config.ARGB_8888)
            Canvas(onion!!).drawBitmap(frame, null, Rect(0, 0, bean.width, bean.height), onionPaint)
            frame.recycle()
        }
        setImageBitmap(onion)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // the onion skin lies under the drawing: it shows through the canvas's zoom, turn and pan
        val onion = (drawable as? BitmapDrawable)?.bitmap ?: return
        canvas.drawBitmap(onion, CanvasMatrix.fitted(onion.width, onion.height, width, height), shownPaint)
    }
}

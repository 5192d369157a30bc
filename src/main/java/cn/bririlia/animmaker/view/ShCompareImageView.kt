package cn.bririlia.animmaker.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import cn.bririlia.animmaker.page.edit.project.ProjectBean

/**
 * 对比图（光桌）：显示上一帧。上一帧正在保存时先记下要显示，保存完成后再显示。
 */
class ShCompareImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var project: ProjectBean? = null
    var oldFrameSaved = true
    var pendingShow = false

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
        invalidate()
    }
}

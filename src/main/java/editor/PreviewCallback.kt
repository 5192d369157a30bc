package editor

import cn.bririlia.animmaker.page.edit.EditActivity

/** The preview dialog reports a frame index; the editor opens that frame. */
class PreviewCallback(private val activity: EditActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.switchFrame(activity.project.frames[index].frameId, "预览选帧")
    }
}

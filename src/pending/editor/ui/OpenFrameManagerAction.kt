package editor.ui

import android.content.Intent
import app.api.SettingsStore
import cn.bririlia.animmaker.page.edit.EditActivity
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import kotlin.jvm.internal.Lambda

class OpenFrameManagerAction(val activity: EditActivity) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        SettingsStore.getInstance().setCurrentProjectId(activity.project.proId)
        // Any running task is cancelled before the frame manager opens; a null task is skipped.
        activity.task?.cancel()
        val projectParamsBean: ProjectBean = activity.project
        val intent = Intent(activity, FrameManagerActivity::class.java)
        // The project travels as the project_params extra, so ProjectBean must be Serializable or
        // Parcelable.
        intent.putExtra("project_params", projectParamsBean)
        activity.startActivity(intent)
        return Unit
    }
}

/*
 * Records the activity's project id in SettingsStore, then opens FrameManagerActivity with the
 * project attached as an extra.
 */
package editor.ui

import android.content.Intent
import app.api.SettingsStore
import cn.bririlia.animmaker.page.edit.EditActivity
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import kotlin.jvm.internal.Lambda

class OpenFrameManagerAction(val activity: EditActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        SettingsStore.getInstance().setCurrentProjectId(activity.project.proId)
        // Any loading dialog is cancelled before the frame manager opens; a null one is skipped.
        activity.loadingDialog?.cancel()
        val projectParamsBean: ProjectBean = activity.project
        val intent = Intent(activity, FrameManagerActivity::class.java)
        // This key must match the one FrameManagerActivity reads. ProjectBean has to be Parcelable
        // or Serializable for this putExtra call to compile.
        intent.putExtra("project_params", projectParamsBean)
        activity.startActivity(intent)
        return Unit
    }
}

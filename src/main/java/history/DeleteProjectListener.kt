/*
 * Handles the two buttons of a text-input dialog raised for one project. Confirm only closes the
 * fragment's confirm dialog. Cancel closes it, deletes the project's folder on disk, removes the
 * project from the view model's list and fires the refresh event.
 */
package history

import app.api.FileHelper
import app.dialog4.TextInputDialog2
import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import java.io.File
import util.ToastUtil

class DeleteProjectListener(private val fragment: HistoryFragment, private val project: ProjectBean) :
    TextInputDialog2.TextInputListener {

    override fun onConfirm() {
        fragment.confirmDialog?.dismiss()
    }

    override fun onCancel() {
        fragment.confirmDialog?.dismiss()
        val viewModel = fragment.viewModel
        val projectId = project.proId
        try {
            val projectDir = File(ProjectManager.app.filesDir, "anim_projects_v3/$projectId")
            FileHelper.deleteDirectory(projectDir.absolutePath)
        } catch (e: Exception) {
            ToastUtil.show(2131820996)
            e.printStackTrace()
        }
        // This runs even when the folder deletion threw, so the entry leaves the list either way,
        // matched by id.
        viewModel.projects.removeAll { it.proId == projectId }
        viewModel.refreshedEvent.setValue(Unit)
    }
}

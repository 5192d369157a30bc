/*
 * Saves the project and, only once the save callback runs, records the save time, dismisses the
 * loading dialog and opens the preview that fits the project type.
 */
package editor.ui

import android.os.Bundle
import app.api.SettingsStore
import app.project.ProjectManager
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.EditActivity
import comment.preview.CommentPreviewDialog
import util.ToastUtil

internal class OpenPreviewAction(private val activity: EditActivity) : () -> Unit {
    override fun invoke() {
        ProjectManager.saveProject(activity.project, object : () -> Unit {
            override fun invoke() {
                SettingsStore.getInstance().setLastSaveTime(activity.project.proId)
                activity.loadingDialog?.dismiss()
                // Types 1 and 2 cap the summed frame repeats at 30: ten frames repeating 3 times
                // give 30 and pass, while one more repeat is refused with a toast.
                if (activity.project.type == 1) {
                    var totalRepeat = 0
                    for (frame in activity.project.frames) {
                        totalRepeat += frame.repeat
                    }
                    if (totalRepeat > 30) {
                        ToastUtil.show(R.string.ronghe_not_allow_30)
                    } else {
                        activity.showPreviewDialog()
                    }
                } else if (activity.project.type == 2) {
                    var totalRepeat = 0
                    for (frame in activity.project.frames) {
                        totalRepeat += frame.repeat
                    }
                    if (totalRepeat > 30) {
                        ToastUtil.show(R.string.ronghe_comment_not_allow_30)
                    } else {
                        // Type 2 previews in CommentPreviewDialog, which gets the project as a
                        // parcelable under project_params.
                        val commentPreviewDialog = CommentPreviewDialog().apply {
                            val bundle = Bundle()
                            bundle.putParcelable("project_params", this@OpenPreviewAction.activity.project)
                            arguments = bundle
                        }
                        commentPreviewDialog.show(activity.supportFragmentManager, "preview_dialog")
                    }
                } else {
                    // Any other type opens the normal preview with no repeat limit.
                    activity.showPreviewDialog()
                }
            }
        })
    }
}

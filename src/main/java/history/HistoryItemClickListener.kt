/*
 * Reacts to taps in the project list. A plain item tap records the project on the fragment and
 * opens an action sheet with the fragment as its listener, passing the project's damage flag in
 * the arguments. An action tap is debounced. It then shows an error dialog for a damaged project,
 * or else logs an analytics event and asks the fragment to run its edit check.
 */
package history

import android.os.Bundle
import android.view.View
import app.api.ZipUtil
import app.dialog4.ActionSheetDialog
import app.dialog4.ConfirmDialog
import app.project.list.ProjectListAdapter
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import com.umeng.analytics.MobclickAgent

class HistoryItemClickListener(private val fragment: HistoryFragment) : ProjectListAdapter.OnProjectActionListener {

    override fun onItemClick(view: View, project: ProjectBean) {
        fragment.project = project
        with(ActionSheetDialog()) {
            this.listener = fragment
            fragment.actionSheet = this
            val bundle = Bundle()
            bundle.putBoolean("damage", project.damage)
            this.arguments = bundle
            show(fragment.childFragmentManager, "BottomDraftMenuDialog")
        }

    }

    override fun onItemAction(view: View, project: ProjectBean?) {
        if (ZipUtil.isFastClick()) {
            return
        }

        // A null project throws here.
        if (project!!.damage) {
            var mConfirmDialog = ConfirmDialog()
            mConfirmDialog.title = fragment.resources.getString(R.string.file_error_title)
            mConfirmDialog.message = fragment.resources.getString(R.string.file_error_subtitle)
            mConfirmDialog.buttonText = fragment.resources.getString(R.string.text_confirm)
            mConfirmDialog.listener = object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    mConfirmDialog.dismiss()
                }
            }

            // Converts 15 dp to pixels with rounding. At density 2.0, 15 * 2 + 0.5 = 30.5, which
            // truncates to 30.
            mConfirmDialog.margin = (App.getApp().getResources().getDisplayMetrics().density * 15f + 0.5f).toInt()
            mConfirmDialog.show(fragment.childFragmentManager, "file_error_dialog")
            return
        }

        // Analytics errors are caught, so they cannot stop the edit check below.
        try {
            MobclickAgent.onEvent(App.getApp(), "clk_history_write")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fragment.project = project

        fragment.goEditCheck()
    }
}

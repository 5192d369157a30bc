/*
 * Reacts to the result of a permission request. Granting starts the activity's download, and
 * denying shows a save-failure dialog whose buttons are handled by SaveFailDialogListener.
 */
package app.brivovan.detail

import app.dialog4.TextInputDialog2
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import com.hjq.permissions.OnPermissionCallback

class SaveImagePermissionListener(val activity: BrivovanDetailActivity) : OnPermissionCallback {
    override fun onDenied(permissions: MutableList<String>, neverAskAgain: Boolean) {
        TextInputDialog2()
            .apply {
                // Inside apply the receiver is the dialog, so the label makes activity resolve to
                // this listener's page and not to a dialog member.
                title = this@SaveImagePermissionListener.activity.resources.getString(R.string.title_save_fail)
                hint = this@SaveImagePermissionListener.activity.resources.getString(R.string.save_fail_tips)
                confirmText = this@SaveImagePermissionListener.activity.resources.getString(R.string.btn_disagree)
                cancelText = this@SaveImagePermissionListener.activity.resources.getString(R.string.text_open)
                // The dialog itself is passed to its own listener.
                listener = SaveFailDialogListener(this)
                // Converts 15 dp to pixels with rounding. For example, density 2.0 gives 30.5,
                // which becomes 30.
                margin = (App.app.resources.displayMetrics.density * 15.0f + 0.5f).toInt()
            }.show(activity.supportFragmentManager, "saveFail")
    }

    override fun onGranted(permissions: MutableList<String>, neverAskAgain: Boolean) {
        activity.doDownload()
    }
}

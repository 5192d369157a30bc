/*
 * On confirm, dismisses the dialog first and then calls the activity's onBackPressed, leaving the
 * create screen.
 */
package app.create.click

import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity
import app.dialog4.ConfirmDialog

class CreateActivityDialogBackListener(val confirmDialog: ConfirmDialog, val activity: CreateActivityActivity) :
    ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        confirmDialog.dismiss()
        activity.onBackPressed()
    }

}

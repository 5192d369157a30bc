/*
 * Handles a tap on a head frame in HeadFrameListFragment by storing the frame as the fragment's
 * selectedFrame and then opening a dialog. The dialog's tag decides which branch of the fragment's
 * onLeftClick and onRightClick runs, and the user is sent to login when no token is stored.
 */
package app.headframe2

import android.os.Bundle
import app.headframe.dialog.DeleteHeadFrameDialog
import app.headframe.dialog.HeadFrameInfoDialog
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.bean.HeadFrame
import cn.bririlia.animmaker.page.login.LoginActivity

class HeadFrameClickHandler(private val fragment: HeadFrameListFragment) :
    (Int, HeadFrame) -> Unit {
    override fun invoke(index: Int, frame: HeadFrame) {
        val pos = HeadFrameListFragment.defaultIndex
        // The admin category opens the info dialog, whose tag leads to the approve and delete
        // requests; every other category opens the confirm dialog, whose tag leads to the buy
        // request.
        if (fragment.category.code == "admin") {
            fragment.selectedFrame = frame
            // A non-empty stored token is needed before either dialog opens.
            if (App.getSpString("token").length > 0) {
                val infoDlg = HeadFrameInfoDialog()
                infoDlg.width = 270
                val infoArgs = Bundle()
                infoArgs.putParcelable("params_head_frame", frame)
                infoDlg.arguments = infoArgs
                infoDlg.show(fragment.childFragmentManager, "head_frame_pass_dialog")
            } else {
                LoginActivity.start(fragment.requireActivity(), "buy_head_frame")
            }
        } else {
            fragment.selectedFrame = frame
            if (App.getSpString("token").length > 0) {
                val infoDlg = DeleteHeadFrameDialog()
                infoDlg.width = 270
                val infoArgs = Bundle()
                infoArgs.putParcelable("params_head_frame", frame)
                infoArgs.putString("params_userid", "")
                infoDlg.arguments = infoArgs
                infoDlg.show(fragment.childFragmentManager, "confirm_dialog")
            } else {
                LoginActivity.start(fragment.requireActivity(), "buy_head_frame")
            }
        }

    }

}

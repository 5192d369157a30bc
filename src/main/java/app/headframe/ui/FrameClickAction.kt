/*
 * Handles a tap on a head frame. Both branches store the frame as the fragment's selectedFrame,
 * send a user with no stored token to login, and otherwise open a 270-wide dialog that carries the
 * frame. The admin category opens the review dialog, tagged "comment_frame_pass_dialog", which the
 * fragment's button callbacks use to pass or reject the frame. Other categories open the purchase
 * dialog, tagged "confirm_dialog", whose left button buys the frame.
 */
package app.headframe.ui

import android.os.Bundle
import app.dialog.HeadFrameConfirmDialog
import app.dialog.HeadFrameBuyDialog
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.bean.HeadFrame
import cn.bririlia.animmaker.page.login.LoginActivity

class FrameClickAction(private val fragment: HeadFrameListFragment) :
  (Int, HeadFrame) -> Unit {
  override fun invoke(i: Int, data: HeadFrame) {
    val isMy = fragment.category.code == "admin"
    if (isMy) {//头像审核的地方
      fragment.selectedFrame = data
      if (App.getSpString("token").length <= 0) {
        LoginActivity.start(fragment.requireActivity(), "buy_head_frame")
        return
      }
      val dialog = HeadFrameConfirmDialog()
      dialog.width = 270
      dialog.arguments = Bundle().apply {
        this.putParcelable("params_head_frame", data)
      }
      dialog.show(fragment.childFragmentManager, "comment_frame_pass_dialog")
    } else {
      fragment.selectedFrame = data
      if (App.getSpString("token").length <= 0) {
        LoginActivity.start(fragment.requireActivity(), "buy_head_frame")
        return
      }
      val dialog = HeadFrameBuyDialog()
      dialog.width = 270
      dialog.arguments = Bundle().apply {
        this.putParcelable("params_head_frame", data)
        this.putString("params_userid", "")
      }
      dialog.show(fragment.childFragmentManager, "confirm_dialog")
    }
  }
}

/*
 * Handles the storage permission result for ShareDialogFragment. A denial shows a toast; a grant
 * shows the overlay and captures the card with ShareBitmapSaver, as the dialog's own request
 * callback does.
 */
package app.share

import android.view.View
import cn.bririlia.animmaker.R
import com.hjq.permissions.OnPermissionCallback
import util.ToastUtil

class SharePermissionCallback(private val fragment: ShareDialogFragment): OnPermissionCallback {
    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        ToastUtil.show(R.string.library_storage_permission_denied)
    }

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        fragment.viewBinding.frameLayout.visibility = View.VISIBLE
        fragment.shareFragment.captureView(ShareBitmapSaver(fragment))
    }
}

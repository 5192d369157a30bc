/*
 * Relays a permission result to SaveActivity. Any grant calls onPermissionsGranted whatever
 * deepGrantedAll says, and any denial, never-ask-again included, shows a short toast.
 */
package app.save.permission

import android.widget.Toast
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.save.SaveActivity
import com.hjq.permissions.OnPermissionCallback

class SavePermissionCallback(val activity: SaveActivity) :  OnPermissionCallback {

    override fun onGranted(permissions: List<String>, deepGrantedAll: Boolean) {
        activity.onPermissionsGranted()
    }

    override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
        Toast.makeText(activity, R.string.msg_permission_denied, Toast.LENGTH_SHORT).show()
    }
}

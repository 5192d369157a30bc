package app.basevm

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.bririlia.animmaker.R
import loading.LoadingDialog

/**
 * Base of the app's screens: a short message as a toast, and one loading dialog per screen whose
 * text the view models' loading messages drive (an empty message closes it).
 */
open class BaseActivity : AppCompatActivity() {

    @JvmField
    var loadingDialog: LoadingDialog? = null

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showLoadingMessage(message: String) {
        if (message.isEmpty()) {
            loadingDialog?.dismiss()
            return
        }
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        dialog.setMessage(message)
        dialog.show()
    }

    fun showProgress(message: String) = showLoadingMessage(message)

    /** Closes the loading dialog, when the view model reports its work finished. */
    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    open fun showPermissionDenied() {
        showMessage(getString(R.string.msg_permission_denied))
    }
}

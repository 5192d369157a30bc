/*
 * Lets a web page's file input pick an image from the native album. onShowFileChooser stores the
 * page's callback in albumArrayChooser, then openAlbum asks for storage permission. On denial the
 * callback gets null and is cleared; on grant a picker request starts under REQUEST_PHOTO_CODE.
 * The hosting WebviewActivity later hands the chosen Uri back through the stored callbacks in its
 * onActivityResult.
 */
package cn.bririlia.animmaker.page.web

import android.Manifest
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import app.image.request.ImageRequestFactory
import app.api.GlideImageLoader
import cn.bririlia.animmaker.R
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.huantansheng.easyphotos.setting.Setting

class ShWebChromeClient(private val activity: WebviewActivity) : WebChromeClient() {

    /**
     * Both callbacks are held between the chooser call and the activity result, and
     * WebviewActivity reads them in onActivityResult.
     */
    var albumChooser: ValueCallback<Uri>? = null
    var albumArrayChooser: ValueCallback<Array<Uri>>? = null

    // native 调起相册的requestCode
    companion object {
        /**
         * Must match the check in WebviewActivity.onActivityResult, or picked images never reach
         * the page.
         */
        const val REQUEST_PHOTO_CODE = 120000
    }

    // 申请存储权限后打开原生的相册
    private fun openAlbum(activity: WebviewActivity) {
        val permissionRequest = XXPermissions.with(activity)
        permissionRequest.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionRequest.request(object : OnPermissionCallback {
            override fun onDenied(permissions: List<String>, flag: Boolean) {
                Toast.makeText(activity, R.string.msg_no_permission_storage, Toast.LENGTH_SHORT).show()
                // Completing the callback with null ends the page's pending file request with no
                // file.
                albumArrayChooser?.onReceiveValue(null)
                albumArrayChooser = null
            }

            override fun onGranted(permissions: List<String>, flag: Boolean) {
                val request = ImageRequestFactory.createRequest(
                    activity,
                    false,
                    false,
                    GlideImageLoader.getInstance()
                )
                Setting.fileProviderText = "com.bririlia.resumebuilder.fileprovider"
                request.start(REQUEST_PHOTO_CODE)
            }
        })
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        albumArrayChooser = filePathCallback
        openAlbum(activity)
        // Returning true tells WebView that this client handles the chooser, so filePathCallback
        // has to be answered later.
        return true
    }
}

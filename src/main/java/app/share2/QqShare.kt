/*
 * Sends a local image to a QQ chat through the Tencent SDK instead of an Android intent. share()
 * marks permission as granted and fills a Bundle with the image path, the app name, req_type 5 and
 * cflag 0. It then creates a Tencent instance using the app's ".qq.fileprovider" authority and
 * calls shareToQQ with a listener. The uri, text, link and coverUrl arguments are ignored.
 * QzoneShare is identical apart from its cflag, key, label, icon and order.
 */
package app.share2

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.tencent.tauth.Tencent

class QqShare() : ShareTarget() {

    override val key: String
        get() = "qq"
    override val labelRes: Int
        get() = R.string.share_qq_session
    override val iconRes: Int
        get() = R.drawable.ic_share_qq_session
    override val packageName: String
        get() = "com.tencent.mobileqq"
    /**
     * Among the shown targets, WechatShare is 100, WechatFriendsShare 80, this one 50 and
     * QzoneShare 30.
     */
    override val order: Long
        get() = 50L

    override fun share(
        activity: Activity,
        uri: Uri,
        path: String,
        text: String,
        link: String,
        coverUrl: String,
    ) {
        Tencent.setIsPermissionGranted(true)
        val params = Bundle()
        params.putString("imageLocalUrl", path)
        params.putString(
            "appName",
            App.channelName.getString(R.string.app_name)
        )
        params.putInt("req_type", 5)
        params.putInt("cflag", 0)
        Tencent.createInstance("YOUR_QQ_APP_ID", activity, activity.packageName + ".qq.fileprovider")
            .shareToQQ(activity, params, QqShareListener())
    }
}

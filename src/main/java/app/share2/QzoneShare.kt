/*
 * Shares a local image through the same Tencent SDK call as QqShare, with the same Bundle except
 * that cflag is 1 instead of 0. It also uses its own key, label, icon, order and listener. The
 * uri, text, link and coverUrl arguments are ignored.
 */
package app.share2

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.tencent.tauth.Tencent

class QzoneShare :ShareTarget(){
    override val key: String
        get() = "qq_zone"
    override val labelRes: Int
        get() = R.string.share_qq_zone
    /**
     * The package matches QqShare, so this different icon is what keeps the two targets unequal
     * under ShareTarget.equals.
     */
    override val iconRes: Int
        get() = R.drawable.ic_share_qq_zone
    override val packageName: String
        get() = "com.tencent.mobileqq"
    override val order: Long
        get() = 30L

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
        params.putInt("cflag", 1)
        Tencent.createInstance("YOUR_QQ_APP_ID", activity, activity.packageName + ".qq.fileprovider")
            .shareToQQ(activity, params, QzoneShareListener())
    }
}

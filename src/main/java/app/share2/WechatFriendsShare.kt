/*
 * Posts a local image to the WeChat Moments timeline through the WeChat open SDK instead of an
 * intent. share() decodes the file at path into a bitmap and wraps it in a WXImageObject inside a
 * WXMediaMessage titled with text. It sends that message with scene WXSceneTimeline. The uri, link
 * and coverUrl arguments are ignored. WechatShare is identical apart from its scene, key, label,
 * icon and order.
 */
package app.share2

import android.app.Activity
import android.graphics.BitmapFactory
import android.net.Uri
import cn.bririlia.animmaker.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WechatFriendsShare : ShareTarget() {

    override val key: String
        get() = "wechat_friends"
    override val labelRes: Int
        get() = R.string.share_wechat_moments
    override val iconRes: Int
        get() = R.drawable.ic_share_wechat_moments
    override val packageName: String
        get() = "com.tencent.mm"
    override val order: Long
        get() = 80L

    override fun share(
        activity: Activity,
        uri: Uri,
        path: String,
        text: String,
        link: String,
        coverUrl: String,
    ) {

        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        // That value is passed on without a check.
        val bitmap = BitmapFactory.decodeFile(path)
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        msg.title = text
        val req = SendMessageToWX.Req()
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        req.message = msg

        // A new API object is created and registered with the same id on every share. The boolean
        // from sendReq is discarded, so a failed send is not reported.
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false)
        api.registerApp("YOUR_WECHAT_APP_ID")
        api.sendReq(req)
    }
}

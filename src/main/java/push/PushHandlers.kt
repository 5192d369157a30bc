package push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.push.model.CustomPush
import cn.bririlia.animmaker.App
import com.google.gson.Gson
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

/**
 * Push set-up shared by the start (DispatchTask kind 0) and the sign-in/out code: the handler for
 * pushed messages and the alias (the user's openid) that the backend pushes to.
 */
object PushHandlers {
    const val TAG = "PushHandlers"

    /** The alias bound for the signed-in user; empty while nobody is signed in. */
    var alias: String = ""

    /**
     * A custom message carries a [CustomPush] as JSON; its jumpLink is opened like any link, so a
     * `shdhapp://anclient/deeplink?…` link reaches DeepLinkActivity through its intent filter.
     */
    @JvmField
    val messageHandler: UmengMessageHandler = object : UmengMessageHandler() {
        override fun dealWithCustomMessage(context: Context, msg: UMessage) {
            val push = Gson().fromJson(msg.custom, CustomPush::class.java)
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(push.jumpLink))
                intent.putExtra("title", push.title)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun bindAlias(alias: String) {
        this.alias = alias
        PushAgent.getInstance(App.app).setAlias(alias, "openid") { isSuccess, message ->
            Log.i(TAG, "setAlias:$alias,isSuccess:$isSuccess,message:$message")
        }
    }
}

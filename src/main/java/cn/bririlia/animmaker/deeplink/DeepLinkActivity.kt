/*
 * Routes an incoming link. A link with the app's deeplink prefix opens a screen chosen by its
 * target query parameter. Any other URI opens in the in-app web view, titled with the title extra.
 * The activity sets no layout of its own: it starts the chosen screen and finishes in the same
 * onCreate call. Launcher.start builds the intent that reaches it.
 */
package cn.bririlia.animmaker.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.MainActivity
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import cn.bririlia.animmaker.page.store.ShStoreActivity
import cn.bririlia.animmaker.page.web.WebviewActivity
import app.api.response.BrivovanListsResp

class DeepLinkActivity : AppCompatActivity() {

    //region Override functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uri = intent.data
        // The prefix match ignores case. An unknown or missing target matches no branch, so
        // nothing opens, but the activity still finishes.
        if (uri != null && uri.toString().startsWith("shdhapp://anclient/deeplink", ignoreCase = true)) {
            // 深度链接
            when (uri.getQueryParameter("target") ?: "") {
                "sh_store" -> startActivity(Intent(this@DeepLinkActivity, ShStoreActivity::class.java))
                "browser" -> {
                    val shareExternal = uri.getQueryParameter("url") ?: ""
                    // An empty url is ignored. A failure to start a viewer, such as no app
                    // handling the URI, is caught and only logged.
                    if (shareExternal.isNotEmpty()) {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(shareExternal)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                "activity_detail" -> {
                    // A missing or non-numeric id makes toLongOrNull return null, so no screen
                    // opens.
                    val activityId = uri.getQueryParameter("id")?.toLongOrNull()
                    if (activityId != null) {
                        val intent = Intent(this@DeepLinkActivity, ActivityDetailActivity::class.java)
                        intent.putExtra("activity_id", activityId)
                        startActivity(intent)
                    }
                }
                "qqgroup" -> {
                    // A missing key is replaced by a fixed default before being embedded in the
                    // external app's URI. If no installed app handles that URI, a toast is shown
                    // instead.
                    val key = uri.getQueryParameter("key") ?: "YOUR_QQ_GROUP_KEY"
                    val qqIntent = Intent().apply {
                        data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
                    }
                    try {
                        startActivity(qqIntent)
                    } catch (e: Exception) {
                        Toast.makeText(this, R.string.tencent_qq_not_installed, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                "brivovan_detail" -> {
                    val brivovanId = uri.getQueryParameter("id")?.toLongOrNull()
                    if (brivovanId != null) {
                        // A fresh item carrying only the id and an empty url is passed as the data
                        // extra to the detail screen.
                        val brivovan = BrivovanListsResp.Brivovan()
                        brivovan.id = brivovanId
                        brivovan.url = ""

                        startActivity(Intent(this@DeepLinkActivity, BrivovanDetailActivity::class.java).apply {
                            putExtra("data", brivovan)
                        })
                    }
                }
                "message" -> {
                    startActivity(Intent(this@DeepLinkActivity, MainActivity::class.java).apply {
                        putExtra("tag_id", 2)
                    })
                }
            }
        } else {
            // 网络链接
            val title = intent.getStringExtra("title") ?: ""
            // This branch is also reached when the intent has no data, and the !! then throws
            // NullPointerException before finish runs.
            WebviewActivity.startWebView(this, uri!!.toString(), title)
        }
        // Runs after every deeplink branch, so this routing screen does not stay in the back
        // stack.
        finish()
    }
    //endregion

    //region companion object
    companion object Launcher {
        fun start(context: Context, uri: Uri, title: String) {
            context.startActivity(Intent(context, DeepLinkActivity::class.java).apply {
                // The application context has no activity task to join, so FLAG_ACTIVITY_NEW_TASK
                // is needed for startActivity to succeed from it.
                if (context is App) flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = uri
                putExtra("title", title)
            })
        }
    }
    //endregion
}

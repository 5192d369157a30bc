/*
 * Shows a titled web page in a WebView and links it to native features. onCreate sets the status
 * bar style, binds the layout by hand and then calls initView. initView reads the title and URL
 * extras, installs ShWebChromeClient for file choosing and a WebViewClient that keeps http(s)
 * links in the view and sends other schemes to outside apps. The page is loaded by POST, with the
 * stored nickname, avatar and openid as the body when a token is saved. Album picks come back
 * through onActivityResult into the chrome client's callbacks, and Back walks the WebView history
 * first.
 */
package cn.bririlia.animmaker.page.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import ui.binding.ContentBinding
import ui.binding.WebBinding
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.huantansheng.easyphotos.models.album.entity.Photo
import app.brush10.AppSettings
import androidx.viewbinding.ViewBindings
import theme.ThemeUtils
import java.net.URLEncoder

class WebviewActivity : AppCompatActivity() {
    private lateinit var mWebViewActivityBinding: WebBinding
    /**
     * Kept so onActivityResult can reach the callbacks it holds; it is null until initView runs.
     */
    private var shWebChromeClient: ShWebChromeClient? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initView() {
        val intent: Intent = getIntent()
        val title = intent.getStringExtra(TITLE)
        val url = intent.getStringExtra(URL)

        mWebViewActivityBinding.contentBinding.titleText.text = title
        val webView = mWebViewActivityBinding.webView
        shWebChromeClient = ShWebChromeClient(this)
        webView.webChromeClient = shWebChromeClient

        webView.webViewClient = object : WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                resourceRequest: WebResourceRequest
            ): Boolean {
                // 非 http 链接交给外部应用打开
                if (resourceRequest.url.toString().startsWith("http")) {
                    // startsWith("http") matches both http and https; loading them in this view
                    // keeps them in the history that onBackPressed walks.
                    view.loadUrl(resourceRequest.url.toString())
                } else {
                    try {
                        val uri = Uri.parse(resourceRequest.url.toString())
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        startActivity(intent)
                    } catch (e: Exception) {
                        // If no app can handle the scheme, startActivity throws; the error is only
                        // logged and the page stays where it is.
                        e.printStackTrace()
                    }
                }
                // Returning true in both branches means the WebView never follows a link by itself
                // from this callback.
                return true
            }
        }

        //支持js
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // Called before the page is posted, so the setting is in place for the first load.
        setWebContentDarkMode(webSettings)

        // Stays empty when no token is stored, so the POST then has an empty body.
        var params = ""
        if (AppSettings.getInstance(App.instance).getString("token").length > 0) {
            // Each value is URL-encoded as UTF-8 so spaces and non-ASCII text stay valid form
            // data; for example a name of "a b" is sent as nickname=a+b.
            params += "nickname=" + URLEncoder.encode(AppSettings.getInstance(App.instance)
                .getString("name"), "UTF-8") +
                    "&avatar=" + URLEncoder.encode(AppSettings.getInstance(App.instance)
                .getString("avatar"), "UTF-8") +
                    "&openid=" + URLEncoder.encode(AppSettings.getInstance(App.instance)
                .getString("openId"), "UTF-8")
        }
        // postUrl sends the bytes as the request body; url!! throws if the URL extra is missing,
        // so callers should go through startWebView.
        webView.postUrl(url!!, params.toByteArray())

        (mWebViewActivityBinding.contentBinding.listView as FrameLayout).setOnClickListener { finish() }
    }

    // 深色模式下让网页内容也使用深色
    private fun setWebContentDarkMode(webSettings: WebSettings) {
        // Masking uiMode keeps only the night bits, so the other mode flags do not affect the
        // check.
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (nightMode != Configuration.UI_MODE_NIGHT_YES) {
            return
        }
        // forceDark exists only from API 29; on older versions the page keeps its own colours even
        // in night mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.forceDark = WebSettings.FORCE_DARK_ON
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the album request is handled here; any other request code is left to the
        // superclass.
        if (requestCode == ShWebChromeClient.REQUEST_PHOTO_CODE) {
            val photos: java.util.ArrayList<Photo>? =
                data?.getParcelableArrayListExtra("keyOfEasyPhotosResult")
            // Only the first photo is passed on, even if several are returned.
            if (photos != null && photos.isNotEmpty()) {
                // 自这个地方【返回所选图片给web】
                val uri = photos[0].uri
                // Both callbacks are answered, so whichever one is set gets the Uri; the array
                // form wraps the single Uri.
                shWebChromeClient?.albumChooser?.onReceiveValue(uri)
                val array = arrayOf(uri)
                shWebChromeClient?.albumArrayChooser?.onReceiveValue(array)
            } else {
                // An empty or cancelled pick still answers with null, so the page's file input is
                // released.
                shWebChromeClient?.albumChooser?.onReceiveValue(null)
                shWebChromeClient?.albumArrayChooser?.onReceiveValue(null)
            }
        }
    }

    override fun onBackPressed() {
        // 处于 support.qq.com 页面时，点击返回直接finish掉
        val thisUrl = mWebViewActivityBinding.webView.url
        // Any URL containing this prefix closes the activity instead of going back in the history.
        if (thisUrl != null && thisUrl.contains("https://support.qq.com/"))
            finish()
        else if (mWebViewActivityBinding.webView.canGoBack())
            // Otherwise Back steps through the WebView history before it leaves the activity.
            mWebViewActivityBinding.webView.goBack()
        else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置状态栏模式
        val window: Window = window
        // Clearing the light-status-bar flag in dark mode gives light icons; setting it otherwise
        // gives dark icons on a light bar.
        var option = window.decorView.systemUiVisibility
        option = if (ThemeUtils.isDarkMode(this)) {
            option and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = option

        // Inflated with a null root and attached later by setContentView.
        @SuppressLint("InflateParams") val mainView =
            layoutInflater.inflate(R.layout.activity_web_view, null, false)
        // Records which required child was not found, for the exception message at the end.
        var missingId = R.id.content_view
        val contentView = ViewBindings.findChildViewById<View>(mainView, R.id.content_view)
        if (contentView != null) {
            val contentBd = ContentBinding.bind(contentView)
            val webViewId = ViewBindings.findChildViewById<WebView>(mainView, R.id.web_view)
            if (webViewId != null) {
                val rootLayout = mainView as LinearLayout
                mWebViewActivityBinding = WebBinding(
                    rootLayout,
                    contentBd,
                    webViewId
                )
                setContentView(rootLayout)
                // initView must run after the binding is assigned, because it reads
                // mWebViewActivityBinding.
                initView()
                return
            }
            missingId = R.id.web_view
        }
        // Reached only when content_view or web_view is absent from the layout.
        throw NullPointerException("Missing required view with ID: " + mainView.resources.getResourceName(missingId))
    }


    companion object {
        const val TITLE = "title"
        const val URL = "url"

        /**
         * Supplies both extras that initView reads; starting the activity without the URL extra
         * makes initView throw.
         */
        fun startWebView(context: Context, url: String,
                         title: String) {
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(URL, url)
            context.startActivity(intent)
        }
    }
}

/*
 * Lets the user open a shared page in an in-app WebView. The address comes from the text field or
 * from a share_url intent extra, and loadUrlFromInput normalizes it before loading. The page runs
 * with JavaScript and DOM storage enabled and a fixed mobile browser user agent. Links followed on
 * the page stay in the same WebView, and the import button hands off to a click dispatcher.
 */
package cn.bririlia.animmaker.page.ai

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.bririlia.animmaker.R
import theme.ThemeUtils

class AiShareImportActivity : AppCompatActivity() {

    //region lateinit_fields
    lateinit var webView: WebView
    private lateinit var etUrl: EditText
    //endregion

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_share_import)

        val decorView = window.decorView
        // The layout extends under the status bar, which is made transparent. Light status-bar
        // icons are added only outside dark mode.
        var uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (!ThemeUtils.isDarkMode(this)) {
            uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        decorView.systemUiVisibility = uiOptions
        window.statusBarColor = Color.TRANSPARENT

        val statusBarSpace = findViewById<View>(R.id.status_bar_space)
        // The spacer is sized to the system status bar height so that content starts below the
        // transparent bar.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarSpace.layoutParams.height = resources.getDimensionPixelSize(resourceId)

        webView = findViewById(R.id.web_view)
        etUrl = findViewById(R.id.et_url)

        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // A fixed mobile Chrome user agent makes the page see a mobile browser, whatever the
        // device reports.
        settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 13; Pixel 6) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/129.0.0.0 Mobile Safari/537.36"

        webView.webViewClient = UrlWebViewClient()

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_load).setOnClickListener { loadUrlFromInput() }
        findViewById<Button>(R.id.btn_import).setOnClickListener(ai.task.ClickDispatcher(this, 0))

        // A shared link is placed in the field and loaded at once, going through the same checks
        // as a typed address.
        intent.getStringExtra("share_url")?.let {
            etUrl.setText(it)
            loadUrlFromInput()
        }
    }

    override fun onDestroy() {
        // The WebView is detached from its parent first, so destroy runs on a view no longer
        // attached to the window.
        val parent = webView.parent as? ViewGroup
        parent?.removeView(webView)
        webView.destroy()
        super.onDestroy()
    }

    //region helper
    fun loadUrlFromInput() {
        var input = etUrl.text.toString().trim()
        if (input.isEmpty()) {
            Toast.makeText(this, R.string.ai_share_url_empty, Toast.LENGTH_SHORT).show()
            return
        }
        if (!input.startsWith("http")) {
            input = "https://$input"
        }
        // Writing the final address back into the field shows the user what was actually loaded.
        etUrl.setText(input)
        webView.loadUrl(input)
    }
    //endregion

    // Keeps every navigation inside this WebView
    class UrlWebViewClient : WebViewClient() {
        /**
         * Loading the url itself and returning true tells WebView the navigation is handled, so it
         * is never passed to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}

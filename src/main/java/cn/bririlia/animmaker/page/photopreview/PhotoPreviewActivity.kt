/*
 * Shows one image full-screen from the URL in the preview_url extra, loaded into the photo view
 * with Glide. onCreate logs an analytics event and makes the window draw behind a transparent
 * status bar. It picks the status bar icon colour from the dark mode setting and closes the screen
 * when the cover is tapped.
 */
package cn.bririlia.animmaker.page.photopreview

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import ui.binding.PhotoPreviewBinding
import cn.bririlia.animmaker.App
import com.bumptech.glide.Glide
import com.umeng.analytics.MobclickAgent
import theme.ThemeUtils

class PhotoPreviewActivity : AppCompatActivity() {
    private lateinit var viewBinding: PhotoPreviewBinding

    companion object {
        const val PARAMS_PREVIEW_URL = "preview_url"

        private const val DEFAULT_VALUE = 0
    }


    /**
     * Empty when the extra is missing.
     */
    private val previewUrl: String by lazy { intent.getStringExtra(PARAMS_PREVIEW_URL).orEmpty() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops screenshots and screen recording of this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Analytics failures are only logged, so the preview still opens.
        try {
            MobclickAgent.onEvent(App.getChannelName(), "sw_photo_preview")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        viewBinding = PhotoPreviewBinding.inflate(layoutInflater)

        // Draw behind a transparent status bar and a translucent navigation bar
        window.apply {
            val lightStatusBar = if (!ThemeUtils.isDarkMode(this@PhotoPreviewActivity)) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
            decorView.systemUiVisibility = lightStatusBar or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            statusBarColor = Color.TRANSPARENT
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // Status bar icons follow the dark mode setting
        window.decorView.apply {
            // Sets or clears only the light-status-bar bit, so the layout flags set above stay in
            // place.
            systemUiVisibility = if (!ThemeUtils.isDarkMode(this@PhotoPreviewActivity)) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }

        setContentView(viewBinding.root)
        viewBinding.cover.setOnClickListener { finish() }
        viewBinding.photo.enable()

        //初始化赋值
        Glide.with(this).load(previewUrl).into(viewBinding.photo)
    }
}

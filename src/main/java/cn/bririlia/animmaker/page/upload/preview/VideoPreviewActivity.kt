/*
 * Plays one video full screen from a path passed in the launching intent, with screenshots
 * blocked, and closes when the image view is tapped. onCreate inflates the layout, checks that
 * both required children exist, builds the binding, makes the status bar transparent and starts
 * playback. onPause, onResume and onDestroy then drive the same VideoView through viewBinding,
 * which is assigned only when onCreate reaches its end.
 */
package cn.bririlia.animmaker.page.upload.preview

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.VideoPreviewBinding
import cn.bririlia.animmaker.App
import com.umeng.analytics.MobclickAgent
import theme.ThemeUtils
import videopreview.VideoPreparedListener
import androidx.viewbinding.ViewBindings

class VideoPreviewActivity : AppCompatActivity() {

    private lateinit var viewBinding: VideoPreviewBinding
    /**
     * Read once on first use; a missing extra becomes an empty string rather than null, so
     * setVideoPath always receives a String.
     */
    private val previewUrl: String by lazy {
        intent.getStringExtra("preview_url") ?: ""
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays for
        // as long as the preview is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Any exception from the analytics call is printed and swallowed, so it cannot stop the
        // preview from opening.
        try {
            MobclickAgent.onEvent(App.context, "sw_video_preview")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val view = layoutInflater.inflate(2131493140, null, false)
        // missingId is set before each lookup, so the exception at the end names the child whose
        // lookup failed.
        var missingId = 2131296380
        val imageView = ViewBindings.findChildViewById(view, 2131296380) as ImageView?
        if (imageView != null) {
            missingId = 2131297704
            val videoView = ViewBindings.findChildViewById(view, 2131297704) as VideoView?
            if (videoView != null) {
                viewBinding = VideoPreviewBinding(view as ConstraintLayout, imageView, videoView)

                // Lay out behind a transparent status bar, with a translucent navigation bar
                window.decorView.systemUiVisibility =
                    (if (!ThemeUtils.isDarkMode(this)) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0) or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = Color.TRANSPARENT
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                // Re-reads the flags just set and applies the light status bar bit again by theme:
                // set in light mode for dark icons, cleared in dark mode.
                val systemUiVisibility = window.decorView.systemUiVisibility
                window.decorView.systemUiVisibility = if (!ThemeUtils.isDarkMode(this)) {
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }

                setContentView(viewBinding.root)

                viewBinding.imageView.setOnClickListener {
                    finish()
                }
                viewBinding.videoView.setVideoPath(previewUrl)
                viewBinding.videoView.setOnPreparedListener(VideoPreparedListener.INSTANCE)
                viewBinding.videoView.start()
                return
            }
        }
        // Reached only when a child lookup returned null, which aborts creation with the resource
        // name of missingId.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the screen is destroyed, while pause and resume below follow
        // the activity leaving and returning to the foreground.
        viewBinding.videoView.stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.videoView.resume()
    }
}

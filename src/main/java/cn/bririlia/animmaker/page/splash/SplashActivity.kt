/*
 * Launch screen that decides, from the stored "agreement" flag in AppSettings, whether
 * MainActivity opens right away. onCreate makes the window full screen with transparent bars and
 * binds the layout. If the flag is not set, onCreate lays the AgreementView over the container. If
 * it is set, MainActivity starts after 500 ms and the splash finishes. Agreeing stores the flag,
 * removes the overlay, calls App.instance.initAfterAgreement and opens MainActivity after one
 * second. Disagreeing removes the overlay and closes the splash.
 */
package cn.bririlia.animmaker.page.splash

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import app.brush10.AppSettings
import app.render.AgreementView
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.MainActivity
import java.util.Objects
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.binding.ActivitySplashBinding

class SplashActivity : AppCompatActivity() {
    /**
     * Built lazily, so the view exists only on the path where onCreate adds it. removePrivacyView
     * is called only from its own click handlers, so by then it has already been built.
     */
    private val privacyAgreementView: AgreementView by lazy {
        AgreementView(this).apply {
            setActivity(this@SplashActivity)
            setUserAgreeClick {
                // getInstance is called with this activity before the static storeBoolean, in the
                // same order onCreate uses before getBoolean.
                AppSettings.getInstance(this@SplashActivity)
                AppSettings.storeBoolean("agreement", true)
                removePrivacyView()
                App.instance.initAfterAgreement()
                // Running in lifecycleScope cancels the delay if the activity is destroyed first,
                // and then MainActivity is not started.
                lifecycleScope.launch {
                    delay(1000L)
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                }
            }
            setUserDisAgreeClick {
                removePrivacyView()
                this@SplashActivity.finish()
            }
        }
    }

    private lateinit var mViewBinding: ActivitySplashBinding

    private fun removePrivacyView() {
        (mViewBinding.container as ConstraintLayout).removeView(privacyAgreementView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.apply {
            decorView.apply {
                // Immersive sticky full screen with hidden navigation bar
                systemUiVisibility = 4614
            }
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Reassigning attributes passes the modified params back through the setter, so
                // the window applies the cutout mode.
                attributes = attributes.also {
                    // Lets the layout extend into a display cutout on the short edges. This is
                    // available from Android P onward.
                    it.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
        val view = layoutInflater.inflate(2131492937, null, false)
        // Throws a NullPointerException with the message "rootView" if inflation produced null.
        Objects.requireNonNull(view, "rootView")
        val layout = view as ConstraintLayout
        // The same ConstraintLayout is passed as both the root and the container.
        mViewBinding = ActivitySplashBinding(layout, layout)
        setContentView(layout)
        AppSettings.getInstance(this)
        // If the flag is not true, the user has not yet agreed and is shown the overlay.
        if (!AppSettings.getBoolean("agreement")) {
            (mViewBinding.container as ConstraintLayout).addView(privacyAgreementView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                // With MATCH_CONSTRAINT in both directions and all four edges tied to the parent,
                // the overlay fills the whole container.
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
            })
        } else {
            lifecycleScope.launch {
                delay(500L)
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }
        }
    }
}

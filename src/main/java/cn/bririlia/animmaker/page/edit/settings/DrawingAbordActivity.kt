/*
 * Settings screen for drawing options: it inflates its layout, builds the view binding by hand,
 * and throws with the resource name if any expected child view is absent. Switches start from
 * stored preferences, defaulting to on, and each gets a shared handler object. The screen shows
 * the current smoothing type and sampling mode as text. It receives callbacks from a stroke-mode
 * sheet and a two-choice action sheet, which update the labels. A photo picked from the album with
 * request code 101 is saved per project and announced on the EventBus.
 */
package cn.bririlia.animmaker.page.edit.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.DrawingAbordBinding
import binding.TitleBarBinding
import org.greenrobot.eventbus.EventBus
import cn.bririlia.animmaker.App
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.suke.widget.SwitchButton
import app.brush10.AppSettings as Prefs
import androidx.viewbinding.ViewBindings
import app.dialog4.ActionSheetDialog2
import app.dialog4.StrokeSettingsSheet
import ai.task.ClickDispatcher
import app.brush6.MultiTypeHandler
import app.create.project.ClickHandler
import app.drawing2.Dispatcher
import app.brushes2.ImageCopyBean
import app.listeners.MultiCallback
import listener.LikeClickListener
import app.api.SettingsStore
import util.ToastUtil

/**
 * The two listener interfaces let the stroke-settings sheet and the action sheet report choices
 * back to this screen.
 */
class DrawingAbordActivity : AppCompatActivity(), StrokeSettingsSheet.StrokeModeListener, ActionSheetDialog2.ActionListener {
    /**
     * The project id comes from the launching intent and is an empty string when the extra is
     * missing.
     */
    val projectId: String by lazy { intent.getStringExtra("params_project_id") ?: "" }

    /**
     * Modes 2 and 0 each get their own label; any other value, including the default 1 read in
     * onCreate, shows the third label.
     */
    fun updateSampingModeText(mode: Int) {
        viewBinding.smoothingTypeText.text = when (mode) {
            2 -> getString(2131821653)
            0 -> getString(2131821270)
            else -> getString(2131821652)
        }
    }

    /**
     * This only refreshes the label; nothing is stored here.
     */
    override fun onModeChanged(mode: Int) {
        updateSampingModeText(mode)
    }

    /**
     * Stores 0 under "samping_mode" in the multi-process store and shows the label that onCreate
     * uses for sampling mode 0.
     */
    override fun onPrimary() {
        SettingsStore.getInstance().multiProcessMmkv.putInt("samping_mode", 0)
        viewBinding.samplingModeText.text = getString(2131821554)
    }

    /**
     * Stores 1 and shows the label that onCreate uses for any nonzero sampling mode.
     */
    override fun onSecondary() {
        SettingsStore.getInstance().multiProcessMmkv.putInt("samping_mode", 1)
        viewBinding.samplingModeText.text = getString(2131821553)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> {
                // A null intent or an empty list skips the block, so nothing is stored or posted.
                val result: ArrayList<Photo>? = data?.getParcelableArrayListExtra("keyOfEasyPhotosResult")
                if (!result.isNullOrEmpty()) {
                    val photo = result[0]
                    // Only the first picked photo is used; its URI string is stored under a key
                    // that includes the project id, so each project keeps its own image.
                    SettingsStore.getInstance().mmkv.putString("copy_image_$projectId", photo.uri.toString())
                    EventBus.getDefault().post(ImageCopyBean(photo.uri.toString()))
                    ToastUtil.show(2131821217)
                }
            }
        }
    }

    /**
     * Assigned in onCreate; the callbacks above touch it, so they must not run before onCreate.
     */
    lateinit var viewBinding: DrawingAbordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = this.window.decorView
        val option: Int = decorView.systemUiVisibility
        // clears the light status bar flag
        val mask = -8193
        // -8193 is every bit except 8192, so the AND clears that one flag and keeps the rest of
        // the visibility bits.
        val newVisibility = option and mask
        decorView.systemUiVisibility = newVisibility
        val view = layoutInflater.inflate(2131492907, null, false)
        // Returning Nothing lets each elvis below yield a non-null view, or fail with the missing
        // view's resource name.
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val headerText = ViewBindings.findChildViewById(view, 2131296470) as AppCompatTextView? ?: missingView(2131296470)
        val samplingModeLayout = ViewBindings.findChildViewById(view, 2131296509) as ConstraintLayout? ?: missingView(2131296509)
        val copyImageButton = ViewBindings.findChildViewById(view, 2131296592) as AppCompatTextView? ?: missingView(2131296592)
        val hintText = ViewBindings.findChildViewById(view, 2131296629) as AppCompatTextView? ?: missingView(2131296629)
        val smoothingTypeLayout = ViewBindings.findChildViewById(view, 2131296661) as ConstraintLayout? ?: missingView(2131296661)
        val longPressAbsorptionSwitch = ViewBindings.findChildViewById(view, 2131297435) as SwitchButton? ?: missingView(2131297435)
        val zoomSwitch = ViewBindings.findChildViewById(view, 2131297437) as SwitchButton? ?: missingView(2131297437)
        val doubleClickCancelSwitch = ViewBindings.findChildViewById(view, 2131297446) as SwitchButton? ?: missingView(2131297446)
        val canvasRotateSwitch = ViewBindings.findChildViewById(view, 2131297447) as SwitchButton? ?: missingView(2131297447)
        val titleBarView = ViewBindings.findChildViewById(view, 2131297512) as View? ?: missingView(2131297512)
        val titleBar = TitleBarBinding.bind(titleBarView)
        val samplingModeText = ViewBindings.findChildViewById(view, 2131297640) as TextView? ?: missingView(2131297640)
        val smoothingTypeText = ViewBindings.findChildViewById(view, 2131297648) as TextView? ?: missingView(2131297648)
        // The layout's root must be a ConstraintLayout, or this cast throws.
        val root = view as ConstraintLayout
        // Arguments are positional, so their order must match the binding's constructor.
        viewBinding = DrawingAbordBinding(root, headerText, samplingModeLayout, copyImageButton, hintText,
                smoothingTypeLayout, longPressAbsorptionSwitch, zoomSwitch, doubleClickCancelSwitch,
                canvasRotateSwitch, titleBar, samplingModeText, smoothingTypeText)
        setContentView(root)
        viewBinding.titleBar.titleText.setText(2131821020)
        viewBinding.titleBar.backButton.setOnClickListener(ClickHandler(this, 5))
        viewBinding.copyImageButton.setOnClickListener(app.drawing2.ClickHandler(this, 0))
        // Prefs.init runs before each group of reads, with the same application context each time.
        Prefs.init(App.getApp())
        updateSampingModeText(Prefs.getInt("stroke_smoothing_type", 1))
        Prefs.init(App.getApp())
        // When a key has never been stored, the switch starts checked.
        viewBinding.doubleClickCancelSwitch.setChecked(Prefs.getBoolean("open_double_click_cancel", true))
        viewBinding.doubleClickCancelSwitch.setOnCheckedChangeListener(app.listeners.ClickHandler.KIND_0)
        Prefs.init(App.getApp())
        viewBinding.canvasRotateSwitch.setChecked(Prefs.getBoolean("open_canvas_rotate", true))
        viewBinding.canvasRotateSwitch.setOnCheckedChangeListener(Dispatcher.canvasRotateHandler)
        Prefs.init(App.getApp())
        viewBinding.zoomSwitch.setChecked(Prefs.getBoolean("open_zoom", true))
        viewBinding.zoomSwitch.setOnCheckedChangeListener(MultiCallback.KIND_0)
        Prefs.init(App.getApp())
        viewBinding.longPressAbsorptionSwitch.setChecked(Prefs.getBoolean("long_press_absorption", true))
        viewBinding.longPressAbsorptionSwitch.setOnCheckedChangeListener(MultiTypeHandler.zeroKind)
        viewBinding.samplingModeLayout.setOnClickListener(ClickDispatcher(this, 3))
        // Sampling mode 0 shows the primary label; any other value shows the secondary one,
        // matching onPrimary and onSecondary.
        if (SettingsStore.getInstance().getSamplingMode() == 0) {
            viewBinding.samplingModeText.text = getString(2131821554)
        } else {
            viewBinding.samplingModeText.text = getString(2131821553)
        }
        viewBinding.smoothingTypeLayout.setOnClickListener(LikeClickListener(this, 8))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}

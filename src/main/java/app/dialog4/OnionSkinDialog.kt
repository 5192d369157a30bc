/*
 * Edits onion-skin settings: an alpha slider and two switches for showing the previous and next
 * frames. When the view is built, the slider starts from stored "onion_skin_slpha" (20 if absent),
 * and the switches from "show_pre_frame" (true if absent) and "show_next_frame" (false if absent).
 * The three public fields then hold the working values. Switch changes and the two button clicks
 * go to helper objects built with this dialog. On attach, a hosting context that implements
 * SettingsListener becomes the listener.
 */
package app.dialog4

import android.content.Context
import android.view.View
import app.brush10.AppSettings
import app.callback.ClickListener
import app.callback.DispatchClickListener
import app.collection.callback.CallbackDispatcher
import app.collection.callback.CallbackDispatcher2
import cn.bririlia.animmaker.App
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.suke.widget.SwitchButton
import com.xw.repo.BubbleSeekBar

class OnionSkinDialog : BaseNiceDialog() {
    interface SettingsListener {
        fun onSettingsChanged(alpha: Int, showPre: Boolean, showNext: Boolean)
    }

    var listener: SettingsListener? = null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Read once per instance, so rebuilding the view of the same instance reuses the first value
     * read.
     */
    private val defaultAlpha by lazy {
        AppSettings.getInstance(App.app)
        AppSettings.getInt("onion_skin_slpha", 20)
    }
    /**
     * Takes the stored alpha the slider shows when the view is built, then follows the seek bar's
     * onProgressChanged.
     */
    var alpha = 10
    var showPreFrame = false
    var showNextFrame = false

    override fun intLayoutId(): Int = 2131493012

    /**
     * With a null holder nothing is wired and the fields keep their prior values.
     */
    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        holder?.apply {
            getView<View>(2131296440).setOnClickListener(ClickListener(this@OnionSkinDialog, 11))
            getView<View>(2131296453).setOnClickListener(DispatchClickListener(this@OnionSkinDialog, 14))
            (getView<View>(2131297352) as BubbleSeekBar).apply {
                setProgress(defaultAlpha.toFloat())
                // alpha matches the stored value, so closing without dragging still leaves the
                // stored alpha in the field.
                this@OnionSkinDialog.alpha = defaultAlpha
                setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                    // Only onProgressChanged records the new alpha; the other two callbacks ignore changes.
                    override fun onProgressChanged(progress: Int, progressFloat: Float) { this@OnionSkinDialog.alpha = progress }
                    override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {}
                    override fun getProgressOnFinally(progress: Int, progressFloat: Float) {}
                })
            }

            // Read before the switches are set; their listeners are attached only after
            // setChecked, so restoring the stored state does not fire them.
            showNextFrame = App.readBooleanPref("show_next_frame", false)
            showPreFrame = App.readBooleanPref("show_pre_frame", true)

            (getView<View>(2131297440) as SwitchButton).setChecked(showPreFrame)
            (getView<View>(2131297436) as SwitchButton).setChecked(showNextFrame)

            (getView<View>(2131297440) as SwitchButton).setOnCheckedChangeListener(CallbackDispatcher(this@OnionSkinDialog, 3))
            (getView<View>(2131297436) as SwitchButton).setOnCheckedChangeListener(CallbackDispatcher2(this@OnionSkinDialog, 5))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the context is checked; a parent fragment is never used as listener.
        if (context is SettingsListener) listener = context
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
    
    companion object {
        const val TAG_ID = 0
    }
}

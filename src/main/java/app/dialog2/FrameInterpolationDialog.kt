/*
 * Shows a dialog whose switch row mirrors whether frame interpolation is overridden in
 * SettingsStore. Once the activity is created, it looks up the row's views and wraps them in a
 * SwitchRowBinding. It then attaches listener objects built from this dialog and an integer, sets
 * the switch from the stored flag and fills the hint from the params_count argument. onAttach runs
 * earlier in the fragment lifecycle and picks the host activity or parent fragment as the
 * FrameInterpolationListener.
 */
package app.dialog2

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import app.api.SettingsStore
import app.callback.ClickListener
import app.callback.ClickRouter
import app.collection.callback.CallbackDispatcher
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.suke.widget.SwitchButton
import ui.binding.SwitchRowBinding

class FrameInterpolationDialog : BaseNiceDialog() {
    lateinit var viewBinding: SwitchRowBinding

    /**
     * Read once, on first use. requireArguments throws when the dialog has no arguments, and a
     * missing key yields 0.
     */
    val paramsCount: Int by lazy {
        requireArguments().getInt("params_count")
    }

    @JvmField var listener: FrameInterpolationListener? = null

    init {
        width = 270
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        // Each lookup fails fast, naming the resource of the missing id, instead of leaving a null
        // in the binding.
        val title = view.findViewById<TextView>(R.id.title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))
        val subtitle = view.findViewById<TextView>(R.id.subtitle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.subtitle))
        val toggle = view.findViewById<SwitchButton>(R.id.toggle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toggle))
        val hint = view.findViewById<TextView>(R.id.hint)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.hint))
        val root = view as LinearLayout
        viewBinding = SwitchRowBinding(root, title, subtitle, toggle, hint)
        viewBinding.toggle.setOnCheckedChangeListener(CallbackDispatcher(this, 8))
        viewBinding.subtitle.setOnClickListener(ClickRouter(this, 26))
        viewBinding.title.setOnClickListener(ClickListener(this, 22))
        viewBinding.toggle.isChecked = SettingsStore.getInstance().isOverrideFrameInterpolation()
        // The switch state and the choice of hint come from the same stored flag, so they agree
        // when the dialog opens: true picks the slider description and false the auto one, each
        // formatted with paramsCount.
        if (SettingsStore.getInstance().isOverrideFrameInterpolation()) {
            viewBinding.hint.text = getString(R.string.interpolate_description_frames_slider, paramsCount)
        } else {
            viewBinding.hint.text = getString(R.string.interpolate_description_frames_auto, paramsCount)
        }
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        if (context is FrameInterpolationListener) {
            listener = context
        }
        // This is checked after the context, so a parent fragment that implements the interface
        // replaces the activity as listener; if neither implements it, the field keeps its earlier
        // value.
        if (parentFragment is FrameInterpolationListener) {
            listener = parentFragment as FrameInterpolationListener
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_frame_interpolate
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    interface FrameInterpolationListener {
        fun onInterpolationChanged(enabled: Boolean)
    }
}

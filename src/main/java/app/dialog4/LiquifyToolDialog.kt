/*
 * Builds a liquify settings panel with a mode button and three seek bars, each paired with a
 * label, and forwards their settled values to a Listener. The starting mode and values come from
 * the arguments; PUSH is used when the mode string is missing or is not a LiquifyTool name.
 * convertView copies the starting mode into currentMode and wires each bar through setupSeekBar.
 * onStart then removes the dim layer and lets touches outside the window pass through, so the view
 * behind stays usable while the panel is open. Cancelling reports onDismissed.
 */
package app.dialog4

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.callback.DispatchClickListener
import app.callback.ViewClickHandler
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.xw.repo.BubbleSeekBar

class LiquifyToolDialog : BaseNiceDialog() {
    interface Listener {
        fun onModeChanged(mode: LiquifyTool)
        fun onSizeChanged(value: Int)
        fun onStrengthChanged(value: Int)
        fun onHardnessChanged(value: Int)
        fun onApply()
        fun onDismissed()
    }

    @JvmField var listener: Listener? = null
    @JvmField var currentMode = LiquifyTool.PUSH
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val modeDelegate by lazy {
        // runCatching absorbs valueOf's IllegalArgumentException, so "PUSH" gives PUSH and an
        // unknown name also falls back to PUSH.
        arguments?.getString("mode")?.let { modeStr -> runCatching { LiquifyTool.valueOf(modeStr) }.getOrNull() } ?: LiquifyTool.PUSH
    }
    /**
     * Bundle.getInt returns 0 for a missing key, so these fallbacks apply only when there are no
     * arguments at all.
     */
    private val sizeDelegate by lazy { arguments?.getInt("size") ?: 60 }
    private val strengthDelegate by lazy { arguments?.getInt("strength") ?: 90 }
    private val hardnessDelegate by lazy { arguments?.getInt("hardness") ?: 50 }

    init {
        width = 270
    }

    override fun intLayoutId(): Int = 2131493010

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        // currentMode is reset from the arguments each time the view is built; later changes go
        // through ClickHandler.
        currentMode = modeDelegate
        
        // Mode Button
        (holder.getView(2131296522) as TextView).apply {
            text = requireContext().getString(currentMode.resId)
            setOnClickListener(ClickHandler(this@LiquifyToolDialog, this, 3))
        }
        
        // Ánh xạ các thành phần và gán sự kiện
        setupSeekBar(holder, 2131297595, 2131297315, sizeDelegate, 2131821292) { listener?.onSizeChanged(it) }
        setupSeekBar(holder, 2131297596, 2131297316, strengthDelegate, 2131821290) { listener?.onStrengthChanged(it) }
        setupSeekBar(holder, 2131297594, 2131297314, hardnessDelegate, 2131821290) { listener?.onHardnessChanged(it) }
        
        holder.getView<View>(2131296521).setOnClickListener(DispatchClickListener(this, 13))
        holder.getView<View>(2131296523).setOnClickListener(ViewClickHandler(this, 17))
    }
    
    /**
     * stringRes must be a format string taking one int. The label shows initialValue before any
     * drag, and the strength and hardness bars share one string.
     */
    private fun setupSeekBar(holder: ViewHolder, labelId: Int, barId: Int, initialValue: Int, stringRes: Int, callback: (Int) -> Unit) {
        val label = holder.getView(labelId) as TextView
        label.text = requireContext().getString(stringRes, initialValue)
        val bar = holder.getView(barId) as BubbleSeekBar
        bar.setProgress(initialValue.toFloat())
        // Only getProgressOnFinally updates the label and forwards the value; the other two do nothing.
        bar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun getProgressOnFinally(value: Int, progress: Float) {
                label.text = requireContext().getString(stringRes, value)
                callback(value)
            }
            override fun onProgressChanged(value: Int, progress: Float) {}
            override fun getProgressOnActionUp(value: Int, progress: Float) {}
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps a listener that was assigned directly; otherwise it uses only the parent fragment,
        // never the context.
        if (listener == null && parentFragment is Listener) listener = parentFragment as Listener
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The isAdded check skips the callback once the fragment is no longer attached.
        if (isAdded) listener?.onDismissed()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onStart() {
        super.onStart()
        // dialog is null before creation, so the window changes apply only once it exists.
        dialog?.window?.apply {
            // Bỏ lớp làm mờ phía sau dialog
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Cho phép các sự kiện chạm bên ngoài dialog đi xuống layer dưới
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
        }
        // Đảm bảo dialog không tự đóng khi chạm ngoài
        dialog?.setCanceledOnTouchOutside(false)
    }
    
    companion object {
        const val TAG_ID = 0
    }
}

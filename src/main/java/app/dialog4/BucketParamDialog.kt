/*
 * Edits a bucket threshold and an edge value with two seek bars and reports them to a
 * BucketParamListener. Starting values come from the arguments and are copied into threshold1 and
 * edge1, which the bars then change. A released bar that changes its value fires onParamsChanged,
 * the confirm button fires onStyleChanged, and a cancel fires onCancelled. The window is not
 * dimmed and lets outside touches through.
 */
package app.dialog4

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.xw.repo.BubbleSeekBar

class BucketParamDialog() : BaseNiceDialog() {
    /**
     * 120 applies only when there is no arguments bundle; Bundle.getInt returns 0 for a missing
     * key in an existing bundle.
     */
    private val threshold by lazy { arguments?.getInt("threshold") ?: 120 }
    private val edge by lazy { arguments?.getInt("edge") ?: 2 }
    @JvmField var threshold1 = 0
    @JvmField var edge1 = 0
    private val views: MutableMap<Int, View> = mutableMapOf()
    @JvmField var listener: BucketParamListener? = null

    override fun intLayoutId() = 2131492990

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        threshold1 = threshold
        edge1 = edge
        holder.getView<BubbleSeekBar>(2131297343).let {
            // Map threshold (10..380) into 0..100% of bar
            val percent = (((threshold - 10) * 100.0) / 370.0).toInt().coerceIn(0, 100)
            it.setProgress(percent.toFloat())
            it.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
                    // Inverse of the mapping above with integer division, so a round trip loses
                    // precision: threshold 120 gives 110*100/370 = 29%, and 29 maps back to 10 +
                    // 10730/100 = 117.
                    val mapped = (10 + (progress * 370 / 100)).toFloat()
                    if (mapped.toInt() != threshold1) {
                        threshold1 = mapped.toInt()
                        listener?.onParamsChanged(threshold = threshold1, edge = edge1)
                    }
                }

                override fun onProgressChanged(progress: Int, progressFloat: Float) {}

                override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {}
            })
        }
        holder.getView<BubbleSeekBar>(2131297342).let {
            it.setProgress(edge.toFloat())
            it.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
                    if (progress != edge1) {
                        edge1 = progress
                        listener?.onParamsChanged(threshold = threshold1, edge = edge1)
                    }
                }

                override fun onProgressChanged(progress: Int, progressFloat: Float) {}

                override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {}
            })
        }
        // Dismisses without calling the listener; values already sent through onParamsChanged stay
        // sent.
        holder.getView<View>(2131296429).setOnClickListener { dismiss() }
        holder.getView<View>(2131296430).setOnClickListener {
            listener?.onStyleChanged(threshold = threshold1, edge = edge1)
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener set before attachment wins; the parent fragment is used only when none is set
        // and it implements the interface.
        if (listener == null && parentFragment is BucketParamListener) {
            listener = parentFragment as BucketParamListener
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Notifies only while the fragment is still added.
        if (isAdded) listener?.onCancelled()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views?.clear()
    }

    override fun onStart() {
        super.onStart()
        val w = dialog?.window
        w?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, and
        // such touches do not cancel the dialog.
        w?.setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        dialog?.setCanceledOnTouchOutside(false)
    }

    init { width = 270 }

    interface BucketParamListener {
        fun onStyleChanged(threshold: Int, edge: Int)
        fun onParamsChanged(threshold: Int, edge: Int)
        fun onCancelled()
    }

    companion object {
        const val defaultCode = 0
    }
}

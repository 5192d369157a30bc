/*
 * Shows a seek bar for a size, seeded from the "progress" argument, and reports the settled value
 * and the choice made with the two buttons to an optional SizeListener. onStart leaves the window
 * undimmed and lets outside touches pass through.
 */
package app.dialog4

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.xw.repo.BubbleSeekBar
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

class BrushSizeDialog : BaseNiceDialog() {

    interface SizeListener {
        fun onSizeConfirmed(size: Int)
        fun onSizeChanged(size: Int)
        fun onCancelled()
    }

    @JvmField var listener: SizeListener? = null
    private val initialProgress by lazy { arguments?.getInt("progress") ?: 0 }
    @JvmField var progress = 0

    init {
        this.width = 270
        this.gravity = Gravity.BOTTOM
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        // Reset from the argument each time the view is built, not carried over from an earlier
        // value.
        progress = initialProgress
        val seekBar = holder.getView(2131297348) as BubbleSeekBar
        seekBar.setProgress((initialProgress * 1.0F))
        seekBar.setOnProgressChangedListener(object : com.xw.repo.BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int, progressFloat: Float) {}

            // Only a settled value that differs from the stored one is reported; e.g. settling on
            // 10 while progress is 10 reports nothing.
            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
                if (progress != this@BrushSizeDialog.progress) {
                    this@BrushSizeDialog.progress = progress
                    listener?.onSizeChanged(progress)
                }
            }

            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {}
        })
        // This button and the next both push the current progress through onSizeChanged before
        // onCancelled or onSizeConfirmed; callbacks are skipped when the fragment is not added,
        // but dismiss always runs.
        holder.getView<View>(2131296561).setOnClickListener {
            if (isAdded) {
                listener?.onSizeChanged(progress)
                listener?.onCancelled()
            }
            dismiss()
        }
        holder.getView<View>(2131296562).setOnClickListener {
            if (isAdded) {
                listener?.onSizeChanged(progress)
                listener?.onSizeConfirmed(progress)
            }
            dismiss()
        }
    }

    override fun intLayoutId(): Int {
        return 2131493017
    }

    /**
     * Cancelling the dialog itself reports onCancelled only, with no final onSizeChanged.
     */
    override fun onCancel(dialogInterface: DialogInterface) {
        super.onCancel(dialogInterface)
        if (isAdded) {
            listener?.onCancelled()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // With no dim and FLAG_NOT_TOUCH_MODAL, outside touches reach the windows behind;
            // setCanceledOnTouchOutside(false) keeps them from closing the dialog.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

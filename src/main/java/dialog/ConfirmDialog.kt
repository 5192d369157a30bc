package dialog

import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

/**
 * Two-button confirmation: title, content text, a cancel and a confirm button. The confirm button
 * calls the listener's onConfirm() and the callback; the cancel button calls the listener's
 * onCancel(), or closes the dialog when no listener is set. The window is as wide as the screen
 * less [horizontalMargin] pixels on each side.
 */
class ConfirmDialog : BaseNiceDialog() {
    @JvmField
    var title: String = ""
    @JvmField
    var content: String = ""
    @JvmField
    var cancelText: String = ""
    @JvmField
    var confirmText: String = ""
    @JvmField
    var callback: (() -> Unit)? = null
    @JvmField
    var listener: OnButtonClickListener? = null
    /** Left and right margin of the window, in pixels. */
    @JvmField
    var horizontalMargin: Int = 0

    var marginPx: Int
        get() = horizontalMargin
        set(value) {
            horizontalMargin = value
        }

    fun setTitleText(text: String) {
        title = text
    }

    fun setContentText(text: String) {
        content = text
    }

    fun setMessage(text: String) {
        content = text
    }

    fun setCancelText(text: String) {
        cancelText = text
    }

    fun setConfirmText(text: String) {
        confirmText = text
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.listener = listener
    }

    override fun intLayoutId(): Int = R.layout.dialog_two_button

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.title, title)
        holder.setText(R.id.sub_title, content)
        holder.setText(R.id.left, cancelText)
        holder.setText(R.id.right, confirmText)
        holder.setOnClickListener(R.id.left) {
            val l = listener
            if (l != null) l.onCancel() else dismiss()
        }
        holder.setOnClickListener(R.id.right) {
            listener?.onConfirm()
            callback?.invoke()
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.width = resources.displayMetrics.widthPixels - 2 * horizontalMargin
        window.attributes = lp
    }

    interface OnButtonClickListener {
        fun onCancel()
        fun onConfirm()
    }
}

/*
 * Shows a text input dialog whose title, input text and button labels are copied from fields when
 * convertView runs. The setters therefore only take effect if they are called before the dialog
 * view is built. The listener receives confirm and cancel taps.
 */
package app.dialog4

import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

class TextInputDialog2 : BaseNiceDialog() {
    interface TextInputListener {
        fun onConfirm()
        fun onCancel()
    }

    @JvmField
    var title: String? = ""
    @JvmField
    var hint: String = ""
    @JvmField
    var confirmText: String? = ""
    @JvmField
    var cancelText: String? = ""
    @JvmField
    var listener: TextInputListener? = null

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.tvTitle, title)
        holder.setText(R.id.etInput, hint)
        holder.setText(R.id.tvConfirm, confirmText)
        holder.setText(R.id.tvCancel, cancelText)
        // Confirm only notifies the listener and leaves the dialog open, while cancel notifies the
        // listener and then dismisses.
        holder.setOnClickListener(R.id.tvConfirm) {
            listener?.onConfirm()
        }
        holder.setOnClickListener(R.id.tvCancel) {
            listener?.onCancel()
            dismiss()
        }
    }

    fun setListener(listener: TextInputDialog2.TextInputListener?) {
        this.listener = listener
    }

    fun setHint(hint: String) {
        this.hint = hint
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setConfirmText(confirmText: String?) {
        this.confirmText = confirmText
    }

    fun setCancelText(cancelText: String?) {
        this.cancelText = cancelText
    }

    override fun intLayoutId(): Int {
        return 2131492998
    }

}

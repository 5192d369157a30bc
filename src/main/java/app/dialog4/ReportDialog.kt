package app.dialog4

import cn.bririlia.animmaker.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

/**
 * Asks for a written reason (the work detail's report). Submit hands the typed text to the
 * listener; both buttons leave dismissing to the listener.
 */
class ReportDialog : BaseNiceDialog() {
    interface ReportListener {
        fun onCancel()
        fun onSubmit(text: String)
    }

    @JvmField
    var title: String = ""
    @JvmField
    var confirmText: String = ""
    @JvmField
    var cancelText: String = ""
    @JvmField
    var hintRes: Int = R.string.brush_name_hint
    @JvmField
    var listener: ReportListener? = null

    override fun intLayoutId(): Int {
        return R.layout.custom_dialog
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.title, title)
        holder.setText(R.id.ok, confirmText)
        holder.setText(R.id.nope, cancelText)
        (holder.getView<TextInputLayout>(R.id.group)).hint = requireContext().getString(hintRes)
        val input = holder.getView<TextInputEditText>(R.id.selection)
        holder.setOnClickListener(R.id.ok) {
            listener?.onSubmit(input.text?.toString() ?: "")
        }
        holder.setOnClickListener(R.id.nope) {
            listener?.onCancel()
        }
    }

    fun setListener(listener: ReportListener?) {
        this.listener = listener
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setConfirmText(confirmText: String) {
        this.confirmText = confirmText
    }

    fun setCancelText(cancelText: String) {
        this.cancelText = cancelText
    }
}

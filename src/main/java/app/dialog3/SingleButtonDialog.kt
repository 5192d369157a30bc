/*
 * Shows a fixed-width dialog with a title, a subtitle and one button, built through newInstance so
 * its texts travel in the arguments Bundle. The lazy properties read those texts back when
 * convertView fills the layout. A button click goes to whichever ButtonClick onAttach found: the
 * host context, or the parent fragment if it also implements it.
 */
package app.dialog3

import android.content.Context
import android.os.Bundle
import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

class SingleButtonDialog : BaseNiceDialog() {

    companion object {
        @JvmStatic
        fun newInstance(title: String, subTitle: String, buttonText: String): SingleButtonDialog {
            val dialog = SingleButtonDialog()
            dialog.width = 270
            val args = Bundle()
            args.putString("params_title", title)
            args.putString("params_sub_title", subTitle)
            args.putString("params_btn_text", buttonText)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Read once on first use; a missing key or absent arguments both give an empty string.
     */
    val title by lazy { arguments?.getString("params_title", "") ?: "" }
    val subTitle by lazy { arguments?.getString("params_sub_title", "") ?: "" }
    val buttonText by lazy { arguments?.getString("params_btn_text", "") ?: "" }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.title, title)
        holder.setText(R.id.sub_title, subTitle)
        holder.setText(R.id.btn, buttonText)

        // The handler only notifies the listener; closing the dialog is left to whoever receives
        // it in onConfirm.
        holder.setOnClickListener(R.id.btn) { listener?.onConfirm(this) }
    }

    @JvmField var listener: ButtonClick? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ButtonClick) {
            listener = context
        }
        if (parentFragment is ButtonClick) {
            listener = parentFragment as ButtonClick
        }
    }

    override fun intLayoutId(): Int = R.layout.dialog_button

    interface ButtonClick {
        fun onConfirm(dialog: BaseNiceDialog)
    }
}

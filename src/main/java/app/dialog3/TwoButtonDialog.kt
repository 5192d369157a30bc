/*
 * Shows a fixed-width dialog with a title, a subtitle and two buttons, created through
 * newInstance. newInstance stores all four texts in the arguments Bundle, and the lazy properties
 * read them back when convertView fills the layout. Button clicks reach the ButtonClick listener
 * chosen in onAttach, where a parent fragment that implements it replaces a host context that
 * does.
 */
package app.dialog3

import android.content.Context
import android.os.Bundle
import app.callback.DispatchClickListener
import androidx.fragment.app.DialogFragment
import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

class TwoButtonDialog : BaseNiceDialog() {

    companion object {
        const val DEFAULT_ID = 0
        @JvmStatic
        fun newInstance(title: String, subTitle: String, leftButtonText: String, rightButtonText: String): TwoButtonDialog {
            val dialog = TwoButtonDialog()
            dialog.width = 270
            val args = Bundle()
            args.putString("params_title", title)
            args.putString("params_sub_title", subTitle)
            args.putString("params_left_btn_text", leftButtonText)
            args.putString("params_right_btn_text", rightButtonText)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Each text is read on first access; a missing key or absent arguments yield an empty string.
     */
    val title by lazy { arguments?.getString("params_title", "") ?: "" }
    val subTitle by lazy { arguments?.getString("params_sub_title", "") ?: "" }
    val leftButtonText by lazy { arguments?.getString("params_left_btn_text", "") ?: "" }
    val rightButtonText by lazy { arguments?.getString("params_right_btn_text", "") ?: "" }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.title, title)
        holder.setText(R.id.sub_title, subTitle)
        // Callers pass (cancel, confirm) texts and act in onLeftClick, so the left button shows the confirm text.
        holder.setText(R.id.left, rightButtonText)
        holder.setText(R.id.right, leftButtonText)

        // Either button closes the box, then tells the listener, if one is set (the right one
        // through the shared handler that was written for it).
        holder.setOnClickListener(R.id.left) { dismiss(); listener?.onLeftClick(this) }
        holder.setOnClickListener(R.id.right, DispatchClickListener(this, 23))
    }

    @JvmField var listener: ButtonClick? = null

    /**
     * Order matters: the parent fragment is checked last, so it wins when both it and the context
     * implement ButtonClick. If neither does, listener keeps whatever value it already had.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ButtonClick) {
            listener = context
        }
        if (parentFragment is ButtonClick) {
            listener = parentFragment as ButtonClick
        }
    }

    override fun intLayoutId(): Int = R.layout.dialog_two_button

    /**
     * Redeclares the two callbacks of NewConfirmDialog.ButtonClick, so one implementer can also be
     * passed where that interface is expected.
     */
    interface ButtonClick : NewConfirmDialog.ButtonClick {
        override fun onLeftClick(dialog: DialogFragment)
        override fun onRightClick(dialog: DialogFragment)
    }
}

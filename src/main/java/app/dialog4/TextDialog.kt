/*
 * Shows a title with three buttons and reports the choice to a TextDialogListener. Each button
 * dismisses first and then calls its own listener method, and onDismiss also calls
 * listener.onDismiss, so one tap yields two callbacks.
 */
package app.dialog4

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.youth.banner.R

class TextDialog() : BaseNiceDialog() {
    private val views: MutableMap<Int, View> = mutableMapOf()
    var title: String = ""
    @JvmField var listener: TextDialogListener? = null

    override fun intLayoutId() = 2131493021

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        // title is read only here, so it must be set before the view is built; later changes do
        // not reach the screen.
        holder.getView<TextView>(R.id.title).setText(title)
        holder.getView<View>(2131297309).setOnClickListener { dismissAllowingStateLoss(); listener?.onPositive() }
        holder.getView<View>(2131297364).setOnClickListener { dismissAllowingStateLoss(); listener?.onNegative() }
        holder.getView<View>(2131296755).setOnClickListener { dismissAllowingStateLoss(); listener?.onNeutral() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views?.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    init { width = 270 }

    interface TextDialogListener {
        fun onPositive()
        fun onNegative()
        fun onNeutral()
        fun onDismiss()
    }

    companion object {
        const val defaultCode = 0
    }
}

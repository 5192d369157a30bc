/*
 * Turns each of the dialog's buttons into one Listener call. The host sets titleText and listener
 * before showing it. Close only dismisses; any dismissal that reaches onDismiss tells the listener
 * after the base class has handled it.
 */
package dialog

import android.content.DialogInterface
import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

/**
 * Shown after an export is saved: download to the gallery, share to Douyin or share elsewhere.
 */
class SaveDialog : BaseNiceDialog() {
    var titleText: String = ""
    /**
     * With no listener set, the three action buttons do nothing, while close still dismisses.
     */
    var listener: Listener? = null

    override fun intLayoutId(): Int = R.layout.dialog_save

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.saveTitle, titleText)
        holder.setOnClickListener(R.id.saveDownload) { listener?.onDownload() }
        holder.setOnClickListener(R.id.saveShareDouyin) { listener?.onShareDouyin() }
        holder.setOnClickListener(R.id.saveShare) { listener?.onShare() }
        holder.setOnClickListener(R.id.saveClose) { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    interface Listener {
        fun onDownload()
        fun onShareDouyin()
        fun onShare()
        fun onDismiss()
    }
}

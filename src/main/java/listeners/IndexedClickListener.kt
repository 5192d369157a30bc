package listeners

import android.view.View
import app.dialog4.ConfirmDialog

/**
 * Runs click case [index] on [target]. Case 20 is the ConfirmDialog button: it hands the click to
 * the dialog's listener.
 */
class IndexedClickListener(private val target: Any, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            20 -> (target as ConfirmDialog).listener?.onConfirm()
        }
    }
}

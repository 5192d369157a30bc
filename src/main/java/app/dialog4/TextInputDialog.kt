/*
 * Builds a bottom-anchored dialog around an EditText, focusing the field and asking for the soft
 * keyboard. Taps on the root view, editor actions, container layout changes and key events each go
 * to their own handler object, which is given this dialog. Dismissing resets selectedIndex and
 * then forwards to the SubmitListener's dismiss, if a listener is set.
 */
package app.dialog4

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.callback.DispatchClickListener
import cn.bririlia.animmaker.R
import androidx.appcompat.app.AppCompatDialog

class TextInputDialog(private val context: Context, theme: Int) : AppCompatDialog(context, theme) {

    interface SubmitListener {
        fun onSubmit(input: String)
        fun dismiss()
    }

    @JvmField val inputMethodManager: InputMethodManager
    @JvmField var selectedIndex = 0
    @JvmField val inputField: EditText?
    var listener: SubmitListener? = null

    init {
        this.setContentView(R.layout.dialog_text_input)
        val messageField = this.findViewById<EditText>(R.id.message_field)
        this.inputField = messageField
        val container = this.findViewById<ConstraintLayout>(R.id.parent_container)
        // The !! here means a layout without message_field fails with NullPointerException while
        // the dialog is being constructed.
        messageField!!.requestFocus()
        this.inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        this.findViewById<View>(R.id.dialog_root)!!.setOnClickListener(
            DispatchClickListener(this, 10)
        )
        messageField.setOnEditorActionListener(MessageEditorActionListener(this))
        container!!.addOnLayoutChangeListener(DialogLayoutChangeListener(this))
        this.setOnKeyListener(DialogKeyDismissListener(this))
        val window = this.window!!
        window.setGravity(Gravity.BOTTOM)

        val attributes = this.window!!.attributes
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the attributes are assigned
        // back to the window so the new size takes effect.
        attributes.width = -1
        attributes.height = -2
        this.window!!.attributes = attributes

        this.setCancelable(true)
        // 4 is SOFT_INPUT_STATE_VISIBLE, so the keyboard is requested when the window gains focus,
        // backing the requestFocus call above.
        this.window!!.setSoftInputMode(4)
    }

    override fun dismiss() {
        super.dismiss()
        // The reset runs after super.dismiss and before the listener call, so the listener already
        // sees UNSET.
        selectedIndex = UNSET
        // With no listener set, dismissal ends after the reset.
        val dialogListener = listener ?: return
        dialogListener.dismiss()
    }

    override fun show() {
        super.show()
    }

    companion object {
        const val UNSET = 0
    }
}

/*
 * Shows the shared custom_dialog layout with a numeric input field, filled from properties the
 * caller sets before the dialog is shown. The ok and nope buttons get click-handler objects built
 * with this dialog and fixed codes, and what those buttons do lies in the handler classes.
 * Properties are read only in convertView, so a change made after the view is built shows only
 * when it is rebuilt.
 */
package app.dialog4

import android.text.InputType
import android.view.View
import app.callback.ClickRouter
import cn.bririlia.animmaker.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

/**
 * Number-only variant of the custom_dialog prompt; all text is read in convertView.
 */
class CreateBrushDialog : BaseNiceDialog() {

    private val views = LinkedHashMap<Int, View>()
    var title: String = ""
    var message: String = ""
    var hint: String = ""

    var defaultText: String = ""
    private var text: String = ""

    var listener: CreateBrushListener? = null

    override fun intLayoutId(): Int {
        return R.layout.custom_dialog
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.title, this.title)
        // message and hint become the ok and nope button labels, not body text or an input hint.
        holder.setText(R.id.ok, this.message)
        holder.setText(R.id.nope, this.hint)
        holder.setOnClickListener(R.id.ok, ClickRouter(this, 13))
        holder.setOnClickListener(R.id.nope, ClickHandler(holder, this, 2))

        val updatedHintField = holder.getView(R.id.group) as TextInputLayout
        // The input layout's hint comes from defaultText, not from the hint property.
        val str = defaultText
        updatedHintField.hint = str

        val updatedInputField = holder.getView(R.id.selection) as TextInputEditText
        updatedInputField.setText(this.text)
        // TYPE_CLASS_NUMBER brings up the numeric keyboard for this field.
        updatedInputField.setInputType(InputType.TYPE_CLASS_NUMBER)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    companion object {
        const val NO_VALUE = 0
    }

    interface CreateBrushListener {
        fun onConfirm()
        fun onTextChanged(value: String)
    }
}

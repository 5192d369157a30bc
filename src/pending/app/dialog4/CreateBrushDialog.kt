package app.dialog4

import android.text.InputType
import android.view.View
import app.callback.ClickRouter
import cn.bririlia.animmaker.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.shehuan.nicedialog.a_2
import com.shehuan.nicedialog.b_2

/**
 * Number-only variant of the custom_dialog prompt; all text is read in G.
 */
class CreateBrushDialog : a_2() {

    private val views = LinkedHashMap<Int, View>()
    private var title: String = ""
    private var message: String = ""
    private var hint: String = ""

    private var defaultText: String = ""
    private var text: String = ""

    private var listener: CreateBrushListener? = null

    override fun H(): Int {
        return R.layout.custom_dialog
    }

    override fun G(holder: b_2, dialog: a_2) {
        holder.c(R.id.title, this.title)
        holder.c(R.id.ok, this.message)
        holder.c(R.id.nope, this.hint)
        holder.b(R.id.ok, ClickRouter(this, 13))
        holder.b(R.id.nope, ClickHandler(holder, this, 2))

        val updatedHintField = holder.a(R.id.group) as TextInputLayout
        // The input layout hint uses defaultText, while hint only fills the nope view.
        val str = defaultText
        updatedHintField.hint = str

        val updatedInputField = holder.a(R.id.selection) as TextInputEditText
        updatedInputField.setText(this.text)
        // TYPE_CLASS_NUMBER limits the keyboard to digits for the entered value.
        updatedInputField.setInputType(InputType.TYPE_CLASS_NUMBER)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached views with the view hierarchy so they are not held afterwards.
        views.clear()
    }

    companion object {
        private const val NO_VALUE = 0
    }

    interface CreateBrushListener {
        fun onConfirm()
        fun onTextChanged(value: String)
    }
}

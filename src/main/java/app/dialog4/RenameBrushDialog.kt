/*
 * Shows the shared custom_dialog layout for entering a name, filled from properties and setters
 * the caller uses before showing it. Title, message and hint go into the title and the ok and nope
 * button labels. The input layout's hint is the hintResId string, which defaults to the brush name
 * hint, and the field starts with text. The ok and nope buttons get click-handler objects built
 * with this dialog and fixed codes.
 */
package app.dialog4

import android.view.View
import app.callback.DispatchClickListener
import app.collection.ui.AdapterClickListener
import cn.bririlia.animmaker.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

class RenameBrushDialog : BaseNiceDialog() {

    private val views = LinkedHashMap<Int, View>()
    @JvmField var title: String = ""
    @JvmField var message: String = ""
    @JvmField var hint: String = ""
    var hintResId: Int = R.string.brush_name_hint
    var text: String = ""
    @JvmField var listener: RenameListener? = null

    override fun intLayoutId(): Int {
        return R.layout.custom_dialog
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.title, title)
        holder.setText(R.id.ok, message)
        holder.setText(R.id.nope, hint)
        holder.setOnClickListener(R.id.ok, DispatchClickListener(this, 11))
        holder.setOnClickListener(R.id.nope, AdapterClickListener(holder, this, 1))

        val updatedHintField = holder.getView(R.id.group) as TextInputLayout
        // Resolved on every build, so hintResId must name a valid string resource, or
        // Resources.NotFoundException is thrown here.
        val str = requireContext().getString(hintResId)
        updatedHintField.hint = str

        val updatedInputField = holder.getView(R.id.selection) as TextInputEditText
        updatedInputField.setText(text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    fun setListener(listener: RenameListener) {
        this.listener = listener
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setMessage(message: String) {
        this.message = message
    }

    /**
     * Changes only the nope button label; the input layout's hint still comes from hintResId.
     */
    fun setHint2(hint: String) {
        this.hint = hint
    }

    companion object {
        const val NO_VALUE = 0
    }

    interface RenameListener {
        fun onConfirm()
        fun onTextChanged(value: String)
    }
}

/*
 * A one-button confirmation dialog built on BaseNiceDialog. Title, message, button text and
 * listener are plain fields that convertView copies into the layout, where it also attaches an
 * IndexedClickListener to the button. The setters only assign fields, so values changed after
 * convertView runs do not reach the visible views. onStart paints the dialog's root view white
 * with corners of cornerRadius pixels.
 */
package app.dialog4

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import listeners.IndexedClickListener
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

public class ConfirmDialog : BaseNiceDialog() {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    @JvmField
    var listener: ConfirmListener? = null
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    @JvmField
    public var title: String = ""
    @JvmField
    public var message: String = ""
    @JvmField
    public var buttonText: String = ""
    /** Corner radius in px of the dialog's card. */
    @JvmField
    var cornerRadius: Int = 0

    /**
     * Inflates the layout resource returned here.
     */
    override fun intLayoutId(): Int = 2131493023

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(2131296745, title)
        holder.setText(2131296744, message)
        holder.setText(2131296621, buttonText)

        holder.setOnClickListener(
            2131296621,  // R.id.btnConfirm
            IndexedClickListener(this, 20)
        )
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    fun setButtonText(buttonText: String) {
        this.buttonText = buttonText
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun onStart() {
        super.onStart()
        // When no view has been created, nothing is painted.
        view?.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = this@ConfirmDialog.cornerRadius.toFloat()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views are dropped with the view they belong to.
        viewCache.clear()
    }

    public interface ConfirmListener {
        fun onConfirm()
    }

}

package app.dialog4

import android.view.View
import listeners.IndexedClickListener

public class ConfirmDialog : com.shehuan.nicedialog.a_2() {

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

    /**
     * Layout resource used for this dialog.
     */
    override fun H(): Int = 2131493023

    override fun G(holder: com.shehuan.nicedialog.b_2, dialog: com.shehuan.nicedialog.a_2) {
        // Title, message and button text must be set before binding. Later changes are not shown.
        holder.c(2131296745, title)
        holder.c(2131296744, message)
        holder.c(2131296621, buttonText)

        // The same view id receives both the button text and the click handler.
        holder.b(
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed layout and must not outlive it.
        viewCache.clear()
    }

    public interface ConfirmListener {
        fun onConfirm()
    }

}

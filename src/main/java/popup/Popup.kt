package popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * A PopupWindow set up through fields: the content view, size, animation, whether a touch outside
 * closes it, and how much the screen behind it is dimmed. Build it with [Builder], then show it
 * below an anchor view.
 */
class Popup(private val context: Context) {
    @JvmField var contentView: View? = null
    @JvmField var width = ViewGroup.LayoutParams.WRAP_CONTENT
    @JvmField var height = ViewGroup.LayoutParams.WRAP_CONTENT
    /** A window animation style; -1 keeps the platform default. */
    @JvmField var animationStyle = -1
    @JvmField var outsideTouchable = true
    @JvmField var isBackgroundDim = false
    /** Dim amount behind the popup, 0 to 1; any value above 0 dims. */
    @JvmField var dimValue = 0f
    @JvmField var onDismissListener: PopupWindow.OnDismissListener? = null
    /** The window, once built. */
    @JvmField var window: PopupWindow? = null

    fun build(): Popup {
        window = PopupWindow(contentView, width, height, true).also {
            if (animationStyle != -1) it.animationStyle = animationStyle
            it.isOutsideTouchable = outsideTouchable
            it.setOnDismissListener(onDismissListener)
        }
        return this
    }

    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int, gravity: Int) {
        val popupWindow = window ?: return
        popupWindow.showAsDropDown(anchor, xOff, yOff, gravity)
        if (isBackgroundDim || dimValue > 0f) dimBehind(popupWindow)
    }

    fun dismiss() {
        window?.dismiss()
    }

    // The popup's own window gets FLAG_DIM_BEHIND, so the dimming ends with the popup.
    private fun dimBehind(popupWindow: PopupWindow) {
        val container = popupWindow.contentView.rootView
        val params = container.layoutParams as? WindowManager.LayoutParams ?: return
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = dimValue
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(container, params)
    }

    class Builder(context: Context) {
        @JvmField val popup = Popup(context)

        fun build(): Popup = popup.build()
    }
}

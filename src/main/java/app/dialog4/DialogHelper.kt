/*
 * Bundles the context, brush and confirm callback shared by brush dialog pieces, plus a themed
 * context used to create views.
 */
package app.dialog4

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.Button
import app.brush10.Brush

/**
 * 对话框辅助类
 */
class DialogHelper(
    val context: Context,
    @JvmField val picker: Brush,
    @JvmField val onConfirm: () -> Unit
) {
    @JvmField val themedContext = ContextThemeWrapper(context, 2131886523)

    companion object {
        @JvmStatic
        fun scale(f: Float, i: Int) = (i * f).toInt()

        @JvmStatic
        fun createButton(helper: DialogHelper, text: String, callback: () -> Unit) = Button(helper.themedContext).apply {
            setText(text)
            textSize = 12f
            isAllCaps = false
            setOnClickListener { callback() }
        }
    }
}

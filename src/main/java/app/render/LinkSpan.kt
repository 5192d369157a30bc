package app.render

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A ClickableSpan that renders underlined text with a custom color. */
class LinkSpan(private val color: Int, private val action: (() -> Unit)?) : ClickableSpan() {
    override fun onClick(widget: View) {
        // A null action makes clicks a no-op.
        action?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call applies the paint's link styling; color and underline are then set
        // explicitly.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = true
    }
}

/*
 * A clickable span for a mentioned user that colors its text without underline. On click it passes
 * userModel to the listener and does nothing when the listener is null. TopicClickSpan builds on
 * it.
 */
package text.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.shuyu.textutillib.listener.SpanAtUserCallBack
import com.shuyu.textutillib.model.UserModel

open class UserClickSpan(
    val context: Context?,
    val userModel: UserModel,
    private val color: Int,
    private val listener: SpanAtUserCallBack?
) : ClickableSpan() {

    override fun onClick(v: View) {
        listener?.onClick(v, userModel)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}

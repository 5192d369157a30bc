/*
 * A clickable span that draws in the given color without underline. On click it sends its text to
 * the listener as either a phone number or a URL. The context parameter is not kept.
 */
package text.span

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.shuyu.textutillib.listener.SpanUrlCallBack

/**
 * 点击超链接字符串段落后的处理
 */
open class LinkSpan(
    context: Context,
    private val text: String,
    private val color: Int,
    private val listener: SpanUrlCallBack?
) : ClickableSpan() {

    override fun onClick(v: View) {
        // Text counts as a phone number when it is all digits or is tel: followed by digits, as in
        // tel:12345. With a null listener, clicks do nothing.
        if (text.startsWith("tel:") && TextUtils.isDigitsOnly(text.replace("tel:", "")) ||
            TextUtils.isDigitsOnly(text)
        ) {
            listener?.phone(v, text)
        } else {
            listener?.url(v, text)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}

package cn.bririlia.animmaker.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A title preceded by small labels (e.g. "featured"): each tag is drawn as white text on a coloured
 * background in front of the title.
 */
class TagTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setTagText(title: String?, tags: List<String>) {
        val text = SpannableStringBuilder()
        for (tag in tags) {
            val start = text.length
            text.append(" ").append(tag).append(" ")
            text.setSpan(BackgroundColorSpan(TAG_COLOR), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(ForegroundColorSpan(Color.WHITE), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.append(" ")
        }
        text.append(title.orEmpty())
        setText(text)
    }

    companion object {
        private const val TAG_COLOR = 0xFFFF6B6B.toInt()
    }
}

/*
 * Overlays emoji images on text. patternDrawableMap pairs each regex with a drawable resource id.
 * addEmojiSpans runs every pattern over a Spannable and lays a CenteredImageSpan over each match,
 * while getEmojiResId maps a single string back to its resource id. The map starts empty, so
 * neither method finds anything until it is filled.
 */
package richtext.mention

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import java.util.regex.Pattern
import text.span.CenteredImageSpan

object EmojiUtils {
    val spannableFactory = Spannable.Factory.getInstance()
    val patternDrawableMap = HashMap<Pattern, Int>()
    val emojiCodes = arrayListOf<String>()

    @JvmStatic
    fun addEmojiSpans(context: Context, sizePx: Int, dy: Int, spannableText: Spannable): Boolean {
        var foundEmoji = false
        for ((key, value) in patternDrawableMap) {
            var matcher = key.matcher(spannableText)
            while (matcher.find()) {
                // A match is covered only if every image span touching it lies wholly inside it;
                // those spans are removed first. Any span reaching past the match leaves the match
                // as it is.
                var removed = true
                val oldSpans = spannableText.getSpans(
                    matcher.start(),
                    matcher.end(),
                    CenteredImageSpan::class.java
                )
                for (span in oldSpans) {
                    if (spannableText.getSpanStart(span) >= matcher.start()
                        && spannableText.getSpanEnd(span) <= matcher.end()
                    ) {
                        spannableText.removeSpan(span)
                    } else {
                        removed = false
                        break
                    }
                }
                if (removed) {
                    // A non-positive size lets CenteredImageSpan load the drawable from its
                    // resource id; a positive size draws a sizePx square, e.g. 48 gives bounds
                    // 0,0,48,48.
                    if (sizePx <= 0) {
                        spannableText.setSpan(
                            CenteredImageSpan(context, value, dy),
                            matcher.start(),
                            matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        context.resources.getDrawable(value)?.run {
                            setBounds(0, 0, sizePx, sizePx)
                            spannableText.setSpan(
                                CenteredImageSpan(this, dy),
                                matcher.start(),
                                matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    foundEmoji = true
                }
            }
        }
        return foundEmoji
    }

    @JvmStatic
    fun getEmojiResId(emojiStr: String): Int {
        for ((key, value) in patternDrawableMap) {
            if (key.matcher(emojiStr).find()) {
                return value
            }
        }
        // Returns -1 when no pattern matches. If several patterns match, HashMap iteration order
        // decides which resource id is returned.
        return -1
    }
}

/*
 * Plain holder of rich text settings: a target TextView, four click listeners, colours, style
 * flags, text and model lists. Mention, topic and phone colours start at Color.BLUE, while
 * textColor and linkColor start at 0.
 */
package richtext.mention

import android.content.Context
import android.graphics.Color
import android.widget.TextView

class RichTextConfig(val context: Context) {
    var textView: TextView? = null
    var userClickListener: ke.b_2? = null
    var linkClickListener: ke.e_2? = null
    var topicClickListener: ke.d_2? = null
    var mentionClickListener: ke.c_2? = null
    var textColor = 0
    var linkColor = 0
    var underlined = false
    var bold = false
    var text: String = ""

    var userModels: List<le.b_2> = ArrayList()
    var topicModels: List<le.a_2> = ArrayList()

    var mentionColor = Color.BLUE
    var topicColor = Color.BLUE
    var phoneColor = Color.BLUE
}

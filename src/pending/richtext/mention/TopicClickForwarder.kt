/*
 * Hands each a callback and its topic model to the listener in richTextView.i, if set.
 */
package richtext.mention

import android.view.View
import com.shuyu.textutillib.RichTextView

class TopicClickForwarder(private val richTextView: RichTextView) : ke.d_2 {
    override fun a(view: View?, topicModel: le.a_2) {
        val listener = richTextView.i
        listener?.a(view, topicModel)
    }

}

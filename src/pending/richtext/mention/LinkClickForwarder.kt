/*
 * Hands each a (phone) and b (url) callback to the listener in richTextView.g, doing nothing while
 * that is null.
 */
package richtext.mention

import android.view.View
import com.shuyu.textutillib.RichTextView

class LinkClickForwarder(private val richTextView: RichTextView) : ke.e_2 {
    override fun a(view: View?, phone: String) {
        val listener = richTextView.g
        listener?.a(view, phone)
    }

    override fun b(view: View?, url: String) {
        val listener = richTextView.g
        listener?.b(view, url)
    }

}

/*
 * Hands each a callback and its user model to the listener in richTextView.h, if set.
 */
package richtext.mention

import android.view.View
import com.shuyu.textutillib.RichTextView

class UserClickForwarder(private val richTextView: RichTextView) : ke.b_2 {
    override fun a(view: View?, userModel1: le.b_2) {
        val listener = richTextView.h
        listener?.a(view, userModel1)
    }

}

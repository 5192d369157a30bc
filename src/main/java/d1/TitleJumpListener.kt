package d1

import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener

/**
 * Jump listener of the upload title field. The title offers no user or topic picker, so typing
 * '@' or '#' opens nothing.
 */
class TitleJumpListener : OnEditTextUtilJumpListener {

    override fun notifyAt() {
    }

    override fun notifyTopic() {
    }
}

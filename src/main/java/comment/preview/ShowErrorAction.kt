/*
 * Shows the error toast createGif uses when the palette pass fails.
 */
package comment.preview

import util.ToastUtil

object ShowErrorAction : () -> Unit {
    override fun invoke() {
        ToastUtil.show(2131820954)
    }
}

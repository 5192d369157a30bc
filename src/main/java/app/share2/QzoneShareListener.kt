/*
 * Receives the result callbacks of a Qzone share and ignores them, since every method body is
 * empty.
 */
package app.share2

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class QzoneShareListener:IUiListener{
    override fun onError(error: UiError?) {
    }

    override fun onCancel() {
    }

    override fun onComplete(response: Any?) {
    }

    override fun onWarning(code: Int) {
    }
}

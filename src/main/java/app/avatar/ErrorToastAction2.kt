/*
 * Function object that shows the upload error string through ToastUtil when invoked.
 */
package app.avatar

import cn.bririlia.animmaker.R
import util.ToastUtil

object ErrorToastAction2 : () -> Unit {
    override fun invoke() {
        ToastUtil.show(R.string.upload_error)
    }
}

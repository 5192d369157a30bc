/*
 * Function object that shows the generic failure string through ToastUtil when invoked.
 */
package app.avatar

import cn.bririlia.animmaker.R
import util.ToastUtil

object ErrorToastAction : () -> Unit {
    override fun invoke() {
        ToastUtil.show(R.string.fail)
    }
}

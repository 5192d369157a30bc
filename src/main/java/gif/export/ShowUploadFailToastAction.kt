/*
 * Action with no arguments that shows one fixed upload-failure toast from resources.
 */
package gif.export

import util.ToastUtil

object ShowUploadFailToastAction : () -> Unit {
     override fun invoke() {
        ToastUtil.show(2131821064)
    }
}

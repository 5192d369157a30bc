/*
 * Action with no arguments that shows one fixed error toast from resources.
 */
package gif.export

import util.ToastUtil

object ShowErrorToastAction : () -> Unit {
     override fun invoke() {
        ToastUtil.show(2131820954)
    }
}

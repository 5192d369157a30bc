package listeners

import app.events.PhoneBindViewModel
import com.shehuan.nicedialog.ViewHolder

/**
 * The captcha step of binding a phone: while its NiceDialog is shown, [dialog] holds that
 * dialog's views, and the captcha picture of [viewModel]'s verifyResult goes into its iv_qrcode
 * view (app.collection.callback.CallbackDispatcher, kind 10).
 */
class VerifyDialog(val viewModel: PhoneBindViewModel) {
    var dialog: ViewHolder? = null
}

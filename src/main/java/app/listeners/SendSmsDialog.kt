/*
 * Each captcha refresh stores the server's hash key and shows its image. Send passes the number,
 * the trimmed answer and that hash to the server. A wrong answer brings a new captcha, and success
 * starts the host's countdown and closes the dialog. Every request joins one disposable set that
 * is cleared with the view.
 */
package app.listeners

import android.widget.EditText
import android.widget.ImageView
import app.api.AnimApi
import app.api.UnsafeSslConfig
import cn.bririlia.animmaker.R
import com.bumptech.glide.Glide
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import listener.DialogListener
import util.ToastUtil

/**
 * Asks for the captcha the server shows (a tap on the picture loads a new one), then has the
 * server send an SMS code to the number in the arguments ("params_phone_number"). When it was
 * sent, the hosting screen starts its resend cooldown.
 */
class SendSmsDialog : BaseNiceDialog() {

    /**
     * A missing argument or missing key gives an empty number.
     */
    private val phoneNumber by lazy { arguments?.getString("params_phone_number", "") ?: "" }
    /**
     * The key of the captcha now shown. It is sent with the answer so the server can check it
     * against that image.
     */
    private var hash = ""
    private val disposables = CompositeDisposable()

    init {
        width = 270
    }

    override fun intLayoutId(): Int = R.layout.dialog_send_sms

    override fun onDestroyView() {
        // Dropping the pending requests keeps a late response from touching views that no longer
        // exist.
        disposables.clear()
        super.onDestroyView()
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        val captchaImage = holder.getView<ImageView>(R.id.captcha_image)
        val captchaInput = holder.getView<EditText>(R.id.captcha_input)
        loadCaptcha(captchaImage)
        captchaImage.setOnClickListener { loadCaptcha(captchaImage) }
        holder.setOnClickListener(R.id.send_button) {
            disposables.add(UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                .sendSms(phoneNumber, captchaInput.text.toString().trim(), hash)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        (activity as? DialogListener.Click)?.startSmsCountdown()
                        dismiss()
                    } else {
                        ToastUtil.show(R.string.captcha_wrong)
                        // A fresh captcha replaces the one just answered, and its hash replaces
                        // the old one.
                        loadCaptcha(captchaImage)
                    }
                }, { ToastUtil.show(R.string.net_error_pls_try_later) }))
        }
    }

    private fun loadCaptcha(captchaImage: ImageView) {
        disposables.add(UnsafeSslConfig.retrofit.create(AnimApi::class.java).refreshCaptcha()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.isSuccess) {
                    // The hash changes only on success, so a failed refresh leaves the old key and
                    // image in place.
                    hash = response.result.hashkey
                    Glide.with(captchaImage).load(response.result.imageUrl).into(captchaImage)
                }
            }, {
                it.printStackTrace()
                ToastUtil.show(R.string.net_error_pls_try_later)
            }))
    }
}

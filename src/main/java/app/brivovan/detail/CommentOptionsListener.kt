/*
 * Listens to a work's option dialog. Confirming only closes the dialog, while cancelling closes it
 * and also deletes the work. The stored openId decides which delete is sent: if it equals the
 * work's userid, the owner delete is sent with a key cut from the work url. Otherwise the admin
 * delete is sent. Both requests run on io and report to the activity's view model through consumer
 * pairs tagged 7, or 5 and 7.
 */
package app.brivovan.detail

import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.BrivovanListsResp.Brivovan
import app.brush10.AppSettings
import app.dialog4.TextInputDialog2
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class CommentOptionsListener(val activity: BrivovanDetailActivity, val work: Brivovan) :
    TextInputDialog2.TextInputListener {
    override fun onConfirm() {
        activity.tagHelper?.dismiss()
    }

    override fun onCancel() {
        activity.tagHelper?.dismiss()
        activity.viewModel.let { viewModel ->
            val workId = work.id
            // split treats both "/" and the userid as delimiters and keeps the text before the
            // first one found. For a url "abc/def.png" the key is "abc", and a url containing
            // neither delimiter is kept whole.
            val key = work.url.split("/", work.userid).first()
            val userId = work.userid
            AppSettings.init(App.app)
            // Any stored openId other than the work's userid takes the admin path below.
            if (AppSettings.getString("openId") == userId) {
                with(UnsafeSslConfig.retrofit) {
                    val api = create(AnimApi::class.java)
                    AppSettings.init(App.app)
                    api.deleteBrivovan(workId, key, AppSettings.getString("token"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            AccountResultConsumer(viewModel, 7),
                            StateResetConsumer(viewModel, 7)
                        )
                }
            } else {
                with(UnsafeSslConfig.retrofit) {
                    val api = create(AnimApi::class.java)
                    AppSettings.init(App.app)
                    api.adminDeleteBrivovan(workId, AppSettings.getString("token"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            RequestResultConsumer(viewModel, 5),
                            ErrorStateConsumer(viewModel, 7)
                        )
                }
            }
        }
    }
}

/*
 * Takes the uploaded GIF's file name, posts finish and a new dialog title, then calls the upload
 * API with the view model's name and frame rate and the stored token. The request runs on an IO
 * thread and delivers to the main thread. There the two CallbackDispatcher objects, each given the
 * view model and 19, take the result and the error.
 */
package app.avatar

import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.brush10.AppSettings
import app.collection.callback.CallbackDispatcher
import app.collection.callback.CallbackDispatcher2
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class UploadAvatarLambda(private val viewModel: UploadAvatarFrameViewModel) : (String) -> Unit {
    override fun invoke(gifFileName: String) {
        viewModel.finishLiveData.setValue(Unit)
        viewModel.titleLiveData.setValue(App.instance.getString(R.string.dialog_content_upload_avatar))
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        AppSettings.init(App.instance)
        api.uploadAvatarFrame(viewModel.uploadName, gifFileName, viewModel.frameRate,
            AppSettings.getString("token")
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
            CallbackDispatcher(
                viewModel, 19
            ),
            CallbackDispatcher2(
                viewModel, 19
            )
        )
    }
}

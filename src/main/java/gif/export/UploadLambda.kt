/*
 * Starts a comment-frame upload once it gets a file path. It marks the export finished, posts a
 * new title, and sends the caption, path, frame delay and stored token through
 * AnimApi.uploadCommentFrame. The request runs on the IO scheduler, and success and error are
 * delivered on the main thread to the two dispatchers, both tagged 21.
 */
package gif.export

import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.brush10.AppSettings
import app.collection.callback.CallbackDispatcher
import app.collection.callback.CallbackDispatcher2
import cn.bririlia.animmaker.App
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class UploadLambda(private val viewModel: GifExporter) : (String) -> Unit {
    override fun invoke(filePath: String) {
        // LiveData's setValue must be called on the main thread, unlike the postValue used for the
        // title.
        viewModel.finishLiveData.setValue(Unit)
        viewModel.titleLiveData.postValue(App.app.getString(2131821833))
        AppSettings.getInstance(App.app)
        val observable = UnsafeSslConfig.retrofit.create(AnimApi::class.java).uploadCommentFrame(
                viewModel.caption, filePath, viewModel.frameDelay, AppSettings.getString("token")
        )
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackDispatcher(viewModel, 21), CallbackDispatcher2(viewModel, 21))
    }
}

/*
 * Loads pages of 20 Brivovan items using the saved token. Results are delivered on the main thread
 * to PageResultConsumer and errors to DispatchListener, and each is given this view model.
 */
package app.renlavik

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.api.response.BrivovanListsResp.Brivovan
import app.brush10.AppSettings
import app.dispatch.DispatchListener
import app.collection.callback.PageResultConsumer
import cn.bririlia.animmaker.App
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class RenlaVikViewModel : ViewModel() {
    var page = 1
    var hasMore = true

    val renlaVik = MutableLiveData<UiState<List<Brivovan>>>(UiState(1, emptyList()))
    val loadState = MutableLiveData<UiState<Boolean>>(UiState(1, null))

    fun fetchList(refresh: Boolean) {
        // A refresh restarts at page 1 and resets hasMore; fetchList itself never advances page.
        if (refresh) {
            page = 1
            hasMore = true
        }

        val api: AnimApi = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        AppSettings.getInstance(App.getApp())
        // The request runs on the IO scheduler via subscribeOn, even though that call comes after
        // observeOn.
        api.getMyLikes(
            page, 20, AppSettings.getString("token")
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(PageResultConsumer(this, refresh, 4), DispatchListener(this, 5))
    }

}

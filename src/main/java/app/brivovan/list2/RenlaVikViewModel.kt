/*
 * Holds the paging state and LiveData for a list fetched with getMyLikes, 20 items per page, using
 * the saved token. When refresh is set, loadData restarts at page 1 and allows more pages before
 * it sends the request. The response and the refresh flag go to ResultConsumer, and failures go to
 * ActionHandler.
 */
package app.brivovan.list2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.UnsafeSslConfig
import app.api.AnimApi
import app.api.response.BrivovanListsResp
import app.basevm.UiState
import app.brush10.AppSettings
import app.net.ResultConsumer
import cn.bririlia.animmaker.App
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class RenlaVikViewModel : ViewModel() {

    /**
     * One-based page number sent with each request; only a refresh resets it here.
     */
    var page = 1
    @JvmField var hasMore = true
    @JvmField val listState = MutableLiveData<UiState<List<BrivovanListsResp.Brivovan>>>(UiState(1,
        emptyList()
    ))
    val errorState = MutableLiveData<UiState<Boolean>>(UiState(1, null))

    fun loadData(refresh: Boolean) {
        if (refresh) {
            page = 1
            hasMore = true
        }

        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // both consumers run on the main thread.
        UnsafeSslConfig.retrofit
            .create(AnimApi::class.java)
            .getMyLikes(page, 20,AppSettings.getInstance(App.getApp()).getString("token"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(ResultConsumer(this, refresh, 2), ActionHandler(this, 1))
    }
}

/*
 * Loads followed Brivovan lists one page at a time, 20 items per request, and exposes them through
 * the items LiveData that BrivovanFragment observes. fetchPage uses loading to block overlapping
 * requests, and on reload it first resets page and hasMore.
 */
package app.brivovan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import cn.bririlia.animmaker.App
import app.collection.callback.CallbackDispatcher2
import app.comment.ResultDispatcher
import app.api.response.BrivovanListsResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.brush10.AppSettings

class BrivovanViewModel : ViewModel() {
    var page = 1
    var loading = false
    var hasMore = true
    val items = MutableLiveData<UiState<List<BrivovanListsResp.Brivovan>>>(UiState(1, emptyList()))
    fun fetchPage(reload: Boolean) {
        // While loading is true, each call returns at once, until loading is set back to false.
        if (loading) return
        loading = true
        if (reload) {
            page = 1
            hasMore = true
        }
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        AppSettings.init(App.getContext())
        // The request runs on the IO scheduler and its outcome is handled on the main thread.
        // Results go, with the reload flag, to ResultDispatcher, and errors go to
        // CallbackDispatcher2.
        api.getFollowedBrivovan(page, 20, AppSettings.getString("token"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(ResultDispatcher(this, reload, 1), CallbackDispatcher2(this, 28))
    }
}

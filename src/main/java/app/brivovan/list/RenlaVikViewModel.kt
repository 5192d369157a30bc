/*
 * Loads a user's works page by page and publishes them through renlaVik. A refresh restarts from
 * page 1, and each request asks for 20 items for the given openId.
 */
package app.brivovan.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.response.BrivovanListsResp
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.collection.callback.PageResultConsumer
import app.mine.ActionCallback
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class RenlaVikViewModel : ViewModel() {

    var pageIndex = 1
    var hasMore = true;

    val renlaVik = MutableLiveData<UiState<List<BrivovanListsResp.Brivovan>>>(UiState(1, emptyList()))

    /**
     * The request runs on an io thread and results come back on the main thread. There the page
     * consumer and the error callback each receive this ViewModel, and the consumer also gets the
     * refresh flag.
     */
    fun loadHuabas(refresh: Boolean, openId: String) {
        if (refresh) {
            pageIndex = 1
            hasMore = true
        }
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                .getUserWorks(pageIndex, 20, openId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(PageResultConsumer(this, refresh, 6), ActionCallback(this, 25))
    }
}

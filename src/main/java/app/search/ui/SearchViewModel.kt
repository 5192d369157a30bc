/*
 * Fetches pages of 20 matching activities, running the request on the io scheduler and delivering
 * callbacks on the main thread. A refresh restarts from page 1; otherwise the current pageNumber
 * is sent as is, so it must already point to the wanted page.
 */
package app.search.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.brivovan.list2.ActionHandler
import app.net.ResultConsumer
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SearchViewModel : ViewModel() {
    var pageNumber = 1
    var hasMore = true
    
    val results = MutableLiveData<UiState<List<ActivityBean>>>(UiState(1, emptyList()))
    
    fun search(
        search: String,
        refresh: Boolean
    ) {
        if (refresh) {
            pageNumber = 1
            hasMore = true
        }
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).searchActivities(search, pageNumber, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                ResultConsumer(this, refresh, 5),
                ActionHandler(this, 8)
            )
    }
}

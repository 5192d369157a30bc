/*
 * Holds user search results and loads them page by page from the search API. loadUsers resets
 * paging on a refresh, then requests the current page with 20 users per page. Both subscribe
 * callbacks receive this view model, so they can reach the public results, page and hasMore
 * fields.
 */
package app.search2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.dispatch.CallbackDispatcher
import app.telrino.ResultCallback
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SearchViewModel : ViewModel() {
    /**
     * Has an initial value, so observers get an empty list before any search runs.
     */
    @JvmField val results = MutableLiveData<UiState<List<SearchInfoResp.User>>>(
        UiState(
            1, emptyList()
        )
    )
    @JvmField var page = 1
    @JvmField var hasMore = true

    fun getResults(): LiveData<UiState<List<SearchInfoResp.User>>> {
        return results
    }

    fun loadUsers(query: String, isRefresh: Boolean) {
        // A refresh resets page and hasMore. Otherwise the current page value is used unchanged,
        // because this method never advances it.
        if (isRefresh) {
            page = 1
            hasMore = true
        }
        // subscribeOn applies to the upstream wherever it is placed, so the request runs on the IO
        // scheduler while observeOn delivers results on the main thread.
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).searchUsers(query, page, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                ResultCallback(this, isRefresh, 3),
                CallbackDispatcher(this, 18)
            )
    }
}

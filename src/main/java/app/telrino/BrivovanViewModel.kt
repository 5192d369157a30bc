/*
 * Pages through a list fetched by category, 20 items a page, and publishes each outcome to results
 * as a UiState. State 1 replaces the list, 2 appends to it and 3 adds nothing. page and hasMore
 * persist between calls, and category must be set before the first request.
 */
package app.telrino

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.api.response.BrivovanListsResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class BrivovanViewModel : ViewModel() {

    var page = 1
    var hasMore: Boolean = true
    var category = "new"

    /**
     * Starts at state 1 with an empty list, so a new observer first receives an empty replacement.
     */
    val results = MutableLiveData<UiState<List<BrivovanListsResp.Brivovan>>>(UiState(1, emptyList()))

    fun requestData(refresh: Boolean) {
        if (refresh) {
            page = 1
            hasMore = true
        }
        // Past the last page nothing is requested; status 3 only ends the load-more.
        if (!hasMore) {
            results.value = UiState(3, emptyList())
            return
        }

        // The call runs on the io scheduler and results arrive on the main thread, where assigning
        // LiveData.value is allowed. A failure leaves page untouched, so the next call asks for
        // the same page again.
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                .getRenlaVik(page, 20, category)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ resp ->
                    if (resp.code == 200) {
                        // Page advances on every success; hasMore follows the page's "next" flag,
                        // so the last page sets it to false.
                        resp.result.next.also {
                            page++
                            hasMore = it
                        }

                        resp.result.lists.also {
                            results.value = UiState(if (refresh) 1 else 2, it)
                        }
                    } else {
                        results.value = UiState(3, emptyList())
                    }
                }, {
                    results.value = UiState(3, emptyList())
                })
    }
}

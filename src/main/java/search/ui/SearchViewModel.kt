/*
 * Fetches search results in pages of 20 and posts them as UiState to results: state 1 replaces the
 * list, 2 appends a page, and 3 marks a failure with an empty list. page and hasMore carry paging
 * between calls, and a reload resets both.
 */
package search.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.BrivovanListsResp
import app.basevm.UiState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class SearchViewModel : ViewModel() {
    /**
     * Starts at state 1 with an empty list, so a new observer clears its grid before any search.
     */
    val results = MutableLiveData<UiState<List<BrivovanListsResp.Brivovan>>>(UiState(1, emptyList()))

    @JvmField var page = 1
    @JvmField var hasMore = true
    private val disposables = CompositeDisposable()

    fun loadResults(keyword: String, isReload: Boolean) {
        if (isReload) {
            page = 1; hasMore = true
        }
        // Past the last page nothing is fetched again: an empty page ends the load more.
        if (!hasMore) {
            results.value = UiState(2, emptyList())
            return
        }
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        disposables.add(api.searchBrivovan(keyword, page, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ resp ->
                if (!resp.isSuccess) {
                    results.value = UiState(3, emptyList())
                } else {
                    results.value = UiState(
                        if (isReload) 1 else 2,
                        resp.result.lists
                    )
                    // page advances only on a successful response, so a failed load-more retries
                    // the same page.
                    if (!resp.result.next) hasMore = false else page++
                }
            }, { t ->
                results.value =
                    UiState(3, emptyList())
            }))
    }

    override fun onCleared() {
        // Disposing pending requests stops them from writing to results after the view model is
        // gone.
        disposables.clear()
        super.onCleared()
    }
}

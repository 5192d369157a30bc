/*
 * Loads works for an activity page by page and holds the current page number, whether more pages
 * exist, and the observable list state. Each fetchPage call starts a request whose disposable goes
 * into a shared bag, and that bag is cleared when the view model is cleared.
 */
package feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.basevm.UiState
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.BrivovanListsResp
import app.collection.callback.PageResultConsumer
import app.callback.SwitchCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 作品列表：分页加载
 */
class FeedViewModel : ViewModel() {

    val listState = MutableLiveData<UiState<List<BrivovanListsResp.Brivovan>>>(UiState(1, emptyList()))

    var page = 1
    var hasMore = true

    private val disposables = CompositeDisposable()

    fun fetchPage(reset: Boolean, activityId: Long, listType: Int) {
        // A reset restarts from page one; this method never increments page itself.
        if (reset) {
            page = 1
            hasMore = true
        }

        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)

        api.getActivityWorks(
            page_index = page,
            page_size = 20,
            type = listType,
            activity_id = activityId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                PageResultConsumer(this, reset, 1),
                SwitchCallback(this, 9)
            ).also { disposables.add(it) }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

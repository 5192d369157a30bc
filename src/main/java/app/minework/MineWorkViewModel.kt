/*
 * Keeps the next page to request, whether the server reports more, and the list loaded so far;
 * each response is merged into one emission of works.
 */
package app.minework

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.BrivovanListsResp
import app.brush10.AppSettings
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** Pages through the signed-in user's own works for MineWorkFragment. */
class MineWorkViewModel : ViewModel() {
    /**
     * The next page to request. It starts at 1 and only moves forward after a successful response.
     */
    var page = 1
    var hasMore = true
    val works = MutableLiveData<List<BrivovanListsResp.Brivovan>>()

    /** A refresh starts again at page 1; a failed request keeps the list as it was. */
    fun fetchList(refresh: Boolean) {
        if (refresh) page = 1
        // Captured before the request, so a response appends to the list as it stood at the call.
        // A refresh starts from an empty base and replaces the list.
        val loaded = if (refresh) emptyList() else works.value.orEmpty()
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getMyBrivovan(page, 20, AppSettings.getString("token"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.isSuccess) {
                    // A failed load more leaves page unchanged, so the next attempt asks for the
                    // same page. For example, after page 1 loads, page becomes 2.
                    page++
                    hasMore = response.result.next
                    works.value = loaded + response.result.lists
                } else {
                    works.value = loaded
                }
            }, { works.value = loaded })
    }
}

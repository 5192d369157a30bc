package upload.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import io.reactivex.rxjava3.schedulers.Schedulers
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.mine.ActionCallback
import app.collection.callback.PageResultConsumer

class SearchViewModel : ViewModel() {

    val resultLiveData = MutableLiveData<UiState<List<ActivityBean>>>(
        UiState(
            1,
            emptyList()
        )
    )

    var keyword: String = ""

    var pageIndex: Int = 1

    var hasMore: Boolean = true

    /**
     * zh-CN: 基于后端分页进行搜索。
     * en-US: Search activities via backend pagination.
     */
    fun searchActivities(keywordInput: String, isRefresh: Boolean) {
        // The keyword is stored before the request so later page loads reuse it.
        keyword = keywordInput
        // A refresh restarts at page 1 and allows more pages. Otherwise pageIndex is sent
        // unchanged.
        if (isRefresh) {
            pageIndex = 1
            hasMore = true
            // zh-CN: 刷新时使用当前关键字进行第一页查询
            // en-US: On refresh, query first page using current keyword
        }

        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        // Page size is fixed at 20. Work runs on Schedulers.io() and results arrive on the
        // main thread.
        api.searchActivities(search = keyword, page_index = pageIndex, page_size = 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(PageResultConsumer(this, isRefresh, 5), ActionCallback(this, 20))
    }
}

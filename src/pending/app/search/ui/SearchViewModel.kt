package app.search.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiService
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.brivovan.list2.ActionHandler
import app.net.ResultConsumer
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean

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
        UnsafeSslConfig.retrofit.b(ApiService::class.java).searchActivities(search, pageNumber, 20)
            .a(mg.b_2.a())
            .e(dh.a_2.a)
            .b(
                ResultConsumer(this, refresh, 3),
                ActionHandler(this, 8)
            )
    }
}

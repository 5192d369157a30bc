package app.brivovan.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiService
import app.api.response.BrivovanListsResp
import app.api.retrofit
import app.basevm.UiState
import app.collection.callback.PageResultConsumer
import app.mine.ActionCallback
import app.schedulers.a_2
import mg.b_2

class RenlaVikViewModel : ViewModel() {

    var pageIndex = 1
    var hasMore = true;

    val renlaVik = MutableLiveData<UiState<List<BrivovanListsResp.Brivovan>>>(UiState(1, emptyList()))

    /**
     * A refresh restarts at page 1 with hasMore reset. This method never advances pageIndex
     * itself. Each page requests 20 items.
     */
    fun loadHuabas(refresh: Boolean, openId: String) {
        if (refresh) {
            pageIndex = 1
            hasMore = true
        }
        retrofit.b(ApiService::class.java)
                .getUserWorks(pageIndex, 20, openId)
                .a(b_2.a())
                .e(a_2.a)
                .b(PageResultConsumer(this, refresh, 6), ActionCallback(this, 25))
    }
}

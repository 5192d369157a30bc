package app.dispatch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.BrivovanListsResp
import app.basevm.UiState

class BrivovanViewModel : ViewModel() {
    val pageState = MutableLiveData(UiState(1, emptyList<BrivovanListsResp.Brivovan>()))

    fun fetchPage(year: Int, month: Int, page: Int) {
        UnsafeSslConfig.sharedClient.create(AnimApi::class.java)
            .getDayBest(year, month, page)
            .a(mg.b_2.a())
            .e(dh.a_2.a)
            .c(
                ug.b_2(
                    ResultToastConsumer(year, month, page, this),
                    ErrorResetConsumer(this),
                    sg.a_2.b,
                    sg.a_2.c
                )
            )
    }
}

package app.headframe2

import androidx.lifecycle.MutableLiveData
import app.api.ApiService
import app.api.UnsafeSslConfig
import app.basevm.BaseViewModel
import app.comment.ResultDispatcher
import cn.bririlia.animmaker.bean.HeadFrame

/**
 * 列表ViewModel
 */
class HeadFrameViewModel : BaseViewModel() {
    var page = 1
    var hasMore = true
    val frames = ArrayList<HeadFrame>()
    val frameResults = MutableLiveData<List<HeadFrame>>()

    var categoryId = ""

    fun loadFrames(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
            hasMore = true
        }
        UnsafeSslConfig.retrofit.create(ApiService::class.java)
            .getAvatarFrameList(page, 20, categoryId)
            .a(mg.b_2.a())
            .e(dh.a_2.a)
            .c(ug.b_2(ResultDispatcher(this, isRefresh, 3),
                ErrorRefreshConsumer(this, 1),
                sg.a_2.b,
                sg.a_2.c))

    }


}

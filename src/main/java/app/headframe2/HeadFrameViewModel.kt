/*
 * Loads head frames for categoryId one page of 20 at a time, and hands results to ResultDispatcher
 * and errors to ErrorRefreshConsumer on the main thread.
 */
package app.headframe2

import androidx.lifecycle.MutableLiveData
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.BaseViewModel
import app.comment.ResultDispatcher
import cn.bririlia.animmaker.bean.HeadFrame
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

/**
 * 列表ViewModel
 */
class HeadFrameViewModel : BaseViewModel() {
    @JvmField var page = 1
    @JvmField var hasMore = true
    @JvmField val frames = ArrayList<HeadFrame>()
    @JvmField val frameResults = MutableLiveData<List<HeadFrame>>()

    var categoryId = ""

    fun loadFrames(isRefresh: Boolean) {
        // A refresh starts again from page 1 and resets hasMore; this method never moves page
        // forward itself.
        if (isRefresh) {
            page = 1
            hasMore = true
        }
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getAvatarFrameList(page, 20, categoryId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(LambdaObserver(ResultDispatcher(this, isRefresh, 3),
                ErrorRefreshConsumer(this, 1),
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()))

    }


}

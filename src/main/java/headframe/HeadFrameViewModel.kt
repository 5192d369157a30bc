/*
 * Keeps the paging state and the collected head-frame list for one open id, and fetches frames
 * from the API 20 at a time. loadFrames resets the page and hasMore on a fresh load. It then runs
 * the request on the IO scheduler and delivers the result to ResultDispatcher or DispatchListener
 * on the main thread.
 */
package headframe

import androidx.lifecycle.MutableLiveData
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.BaseViewModel
import app.comment.ResultDispatcher
import app.dispatch.DispatchListener
import cn.bririlia.animmaker.bean.HeadFrame
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class HeadFrameViewModel : BaseViewModel() {
    @JvmField var page = 1
    @JvmField var hasMore = true
    @JvmField val frames: MutableList<HeadFrame> = ArrayList()
    @JvmField val framesLiveData = MutableLiveData<List<HeadFrame>>()
    var openId = ""

    fun loadFrames(freshMode: Boolean) {
        if (freshMode) {
            page = 1
            hasMore = true
        }
        val api = UnsafeSslConfig.retrofit.create(
            AnimApi::class.java
        )
        // Page size is fixed at 20, and openId must be set before this call.
        val call = api.getUserAvatarFrames(page, 20, openId)
        call.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                ResultDispatcher(this, freshMode, 4),
                DispatchListener(this, 23))
    }
}

/*
 * Keeps the user list for FollowFragment in LiveData and fetches pages of fans for an openId
 * through AnimApi. Requests run on the io scheduler and deliver on the main thread. They are held
 * in a CompositeDisposable that onCleared clears.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.callback.CallbackRouter
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class FollowViewModel:ViewModel() {
    // 数据列表
    val users = MutableLiveData<UiState<List<SearchInfoResp.User>>>(UiState(1, emptyList()))
    var hasMore = true
    var page = 1
    private val disposables = CompositeDisposable()

    /**
     * 加载用户列表
     * @param refresh 是否为下拉刷新
     */
    fun loadUsers(openId:String,refresh: Boolean) {
        // A refresh restarts at page 1 with hasMore set to true; otherwise the current page value
        // is requested as it stands.
        if (refresh) {
            // 下拉刷新时重置页码和加载状态
            page = 1
            hasMore = true
        }

        // 获取相关用户粉丝
        val api: AnimApi =
            UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        // Asks for 20 users per page; each result goes to ResultConsumer along with the refresh
        // flag, and errors go to CallbackRouter.
        disposables.add(api.getMyFans(page, 20, openId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(LambdaObserver(ResultConsumer(this,refresh,0), CallbackRouter(this,19),Functions.EMPTY_ACTION,Functions.emptyConsumer())))

    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

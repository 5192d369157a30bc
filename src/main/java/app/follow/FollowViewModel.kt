/*
 * Pages through the users followed by an openId, 20 per request, and publishes them in
 * usersLiveData. page and hasMore carry paging state between calls, and a refresh resets them
 * before the request is built. A refresh replaces the list with state 1, a load-more appends with
 * state 2, and an error republishes the current list with state 3.
 */
package app.follow

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

/**
 * 关注页 ViewModel —— 按 openId 分页拉取关注的用户列表，
 * 写入 usersLiveData，供 FollowFragment 观察渲染。
 */
class FollowViewModel : ViewModel() {

    /**
     * Next 1-based page to request; it advances only after a successful response.
     */
    @JvmField var page: Int = 1
    @JvmField var hasMore = true

    private val disposables = CompositeDisposable()

    /**
     * Starts in state 1 with an empty list, so the first observer emission has a non-null list.
     */
    @JvmField val usersLiveData = MutableLiveData<UiState<List<SearchInfoResp.User>>>(UiState(1, emptyList()))

    fun loadUsers(openId: String, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
            hasMore = true
        }
        disposables.add(UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getMyFollowing(page, 20, openId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(
                LambdaObserver(
                    { resp ->
                        val users = resp.result.lists
                        // Only a full page suggests more: 20 users keeps hasMore true, while 13
                        // sets it false.
                        hasMore = users.size >= 20
                        // On load-more, new users are appended after the ones already shown, so 20
                        // existing plus 7 fetched gives 27.
                        page++
                        usersLiveData.value = UiState(if (isRefresh) 1 else 2, if (isRefresh) users else usersLiveData.value?.value.orEmpty() + users)
                    },
                    { usersLiveData.value = UiState(3, usersLiveData.value?.value.orEmpty()) },
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer(),
                ),
            ))
    }

    override fun onCleared() {
        // Disposes requests still in flight so their callbacks cannot write to the live data after
        // the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
}

/*
 * Loads a paged message list for the detail page. HUDONG uses the interaction endpoint and every
 * other type uses the system-message endpoint, both called with the stored "token" setting and a
 * page size of 20. The two branches share page and hasMore and the same handlers. A refresh resets
 * paging, success advances page and publishes the fetched page, and an error republishes the
 * current list with state 3. Unlike the follow list, a successful load replaces the published list
 * instead of appending, so messagesLiveData holds only the latest page.
 */
package app.message

import androidx.lifecycle.MutableLiveData
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.brush10.AppSettings
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.bean.MessageBean
import cn.bririlia.animmaker.page.message.detail.MsgDetailActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 消息详情页 ViewModel
 * 按消息类型（互动 HUDONG / 其它为系统消息）分页拉取消息列表
 */
class MessageViewModel : androidx.lifecycle.ViewModel() {

    var loading = false
    var page: Int = 1
    var hasMore = true

    val messagesLiveData = MutableLiveData<UiState<List<MessageBean>>>(UiState(1, emptyList()))

    private val disposables = CompositeDisposable()

    // 根据 msgType 调互动消息 / 系统消息接口
    fun loadMessages(isRefresh: Boolean, msgType: MsgDetailActivity.MsgType) {
        // Paging is reset before the request is built, because page is read when the call is
        // created.
        if (isRefresh) {
            page = 1
            hasMore = true
        }

        // The when yields the Disposable from whichever branch subscribed, and it is added to
        // disposables so onCleared can cancel it.
        disposables.add(when (msgType) {
            MsgDetailActivity.MsgType.HUDONG ->
                UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                    .getInteractionMessages(page, 20, AppSettings.getInstance(App.app).getString("token"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { resp ->
                            val messages = resp.result.lists
                            // A full page of 20 keeps hasMore true; any shorter page marks the
                            // end.
                            hasMore = messages.size >= 20
                            // Only this page is published, even on load-more: fetching page 2
                            // replaces page 1's 20 items rather than adding to them.
                            page++
                            messagesLiveData.value = UiState(if (isRefresh) 1 else 2, messages)
                        },
                        { messagesLiveData.value = UiState(3, messagesLiveData.value?.value.orEmpty()) },
                    )

            else -> // 其它类型走系统消息接口
                UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                    .getSystemMessages(page, 20, AppSettings.getInstance(App.app).getString("token"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { resp ->
                            val messages = resp.result.lists
                            // Same paging rule as the interaction branch: fewer than 20 messages
                            // ends paging.
                            hasMore = messages.size >= 20
                            page++
                            messagesLiveData.value = UiState(if (isRefresh) 1 else 2, messages)
                        },
                        { messagesLiveData.value = UiState(3, messagesLiveData.value?.value.orEmpty()) },
                    )
        })
    }

    override fun onCleared() {
        // Cancels any pending message request so no callback updates messagesLiveData after the
        // ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }
}

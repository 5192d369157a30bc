/*
 * Holds the comment list and paging state for the comment sheet and makes the comment API calls.
 * Each call builds an AnimApi from UnsafeSslConfig.retrofit, runs on the io scheduler and handles
 * its result on the main thread, so LiveData values are set directly. Loaded pages grow comments,
 * a sent reply reloads from the first page, and a delete removes the comment locally and sets
 * reportState. Errors are printed, apart from the state updates noted below.
 */
package app.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.CommentResponse
import app.basevm.UiState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class CommentViewModel : ViewModel() {


    // 评论列表
    val comments = MutableLiveData<UiState<List<CommentResponse.Comment>>>(UiState(1, emptyList()))

    val setTopState = MutableLiveData<UiState<Boolean>>(UiState(1, null))

    val cancelTopState = MutableLiveData<UiState<Boolean>>(UiState(1, null))

    val reportState = MutableLiveData<UiState<Boolean>>(UiState(1, null))

    /**
     * The reply target is chosen by ReplyClickAction and both fields stay set after sending, so
     * later replies go to the same author until another is tapped.
     */
    var replyToId: String? = null
    var replyToName: String? = null

    // 分页相关
    @JvmField var page = 1
    var hasMore = true

    val likeCount = MutableLiveData<UiState<Int>>(UiState(1, 0))

    val loadingState = MutableLiveData<UiState<Boolean>>(UiState(1, false))

    fun sendReply(huaId: Long, reply: String) {
        // With no target chosen, empty strings are sent for both reply fields.
        val replyToOpenid = replyToId ?: ""
        val replyToAuthor = replyToName ?: ""
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).run {
            addComment(huaId, reply, replyToOpenid, replyToAuthor)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({
                // Reloads from page one so the new reply shows up.
                loadComments(huaId, true)
            }, { e ->
                e.printStackTrace()
            })
    }

    // 删除评论
    fun deleteComment(comment: CommentResponse.Comment, huaId: Long) {
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).run {
            deleteComment(huaId, comment.id)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({
                reportState.value = UiState(1, true)
                // The deleted comment leaves the shown list.
                comments.value = UiState(1, comments.value?.value.orEmpty().filter { it.id != comment.id })
            }, { e ->
                e.printStackTrace()
                reportState.value = UiState(1, false)
            })
    }

    // 加载评论数据
    fun loadComments(huaId: Long, fresh: Boolean) {
        // A fresh load restarts paging; hasMore is reset here but not checked in this method.
        if (fresh) {
            page = 1
            hasMore = true
        }
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).run {
            // Requests 20 comments per page.
            getComments(huaId, page, 20)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ resp ->
                val list = resp.result.lists
                // An empty page ends paging and leaves page unchanged; otherwise page advances, so
                // a fresh load that returns 20 items leaves page at 2 for the next call.
                if (list.isEmpty()) {
                    hasMore = false
                } else {
                    page++
                }
                // Fresh loads replace the list and other loads append to it: 20 shown plus 20
                // loaded gives 40.
                val existingData = if (fresh) emptyList() else comments.value?.value.orEmpty()
                comments.value = UiState(1, existingData + list)
            }, { e ->
                e.printStackTrace()
                // Re-setting the same value still notifies observers, which lets the fragment stop
                // its indicators.
                comments.value = comments.value
            })
    }

}

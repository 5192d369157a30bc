/*
 * Keeps the state of a work's detail page in LiveData fields and sends the page's network
 * requests. Each Retrofit request builds the AnimApi service from the shared Retrofit instance.
 * Methods that send the token re-initialise AppSettings before reading it. The calls run on the io
 * scheduler and deliver on the main thread, most of them to a consumer object that is given this
 * view model and an integer tag. The paging counters and the reply target are public vars that
 * keep their values between calls, and CommentReplyAction and LoadMoreScrollListener read or write
 * them.
 */
package app.brivovan.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.CommentResponse.Comment
import app.api.response.BrivovanListsResp
import app.api.response.SimpleUserInfo
import app.basevm.UiState
import app.brush10.AppSettings
import app.message2.FollowState
import app.telrino.ResultCallback
import cn.bririlia.animmaker.App
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class BrivovanDetailViewModel : ViewModel() {
    /**
     * Every UiState field starts with code 1 and an empty, false, zero or null payload, so an
     * observer gets a value as soon as it registers.
     */
    @JvmField val commentsLiveData: MutableLiveData<UiState<List<Comment>>> = MutableLiveData(UiState(1, emptyList()))
    @JvmField val countLiveData: MutableLiveData<UiState<Int>> = MutableLiveData(UiState(1, 0))
    @JvmField val loginStatusLiveData: MutableLiveData<UiState<Boolean>> = MutableLiveData(UiState(1, false))
    @JvmField val hasLikedLiveData: MutableLiveData<UiState<Boolean>> = MutableLiveData(UiState(1, false))
    @JvmField val hasCollectedLiveData: MutableLiveData<UiState<Boolean>> = MutableLiveData(UiState(1, false))
    @JvmField val hasFollowedLiveData: MutableLiveData<UiState<Boolean>> = MutableLiveData(UiState(1, false))
    @JvmField val refreshEvent: MutableLiveData<UiState<Unit>> = MutableLiveData(UiState(1, Unit))
    @JvmField val usersLiveData: MutableLiveData<UiState<List<SimpleUserInfo>>> = MutableLiveData(UiState(1, emptyList()))
    @JvmField val commentStateLiveData: MutableLiveData<UiState<Unit?>> = MutableLiveData(UiState(1, null))
    @JvmField val replyStateLiveData: MutableLiveData<UiState<Boolean?>> = MutableLiveData(UiState(1, null))
    @JvmField val reportStateLiveData: MutableLiveData<UiState<Boolean?>> = MutableLiveData(UiState(1, null))
    @JvmField val shareStateLiveData: MutableLiveData<UiState<BrivovanListsResp.BrivovanDetail?>> = MutableLiveData(UiState(1, null))
    @JvmField val followStateLiveData: MutableLiveData<UiState<String?>> = MutableLiveData(UiState(1, null))
    @JvmField val likeStateLiveData: MutableLiveData<UiState<Boolean?>> = MutableLiveData(UiState(1, null))
    @JvmField val detailStateLiveData: MutableLiveData<UiState<Int?>> = MutableLiveData(UiState(1, null))
    /**
     * These fields start with no value, so their observers see nothing until the first set.
     */
    @JvmField val toastEvent: MutableLiveData<Unit> = MutableLiveData()
    @JvmField val finishEvent: MutableLiveData<Unit> = MutableLiveData()
    @JvmField val likeCount: MutableLiveData<Int> = MutableLiveData()
    @JvmField val permissionLiveData: MutableLiveData<Int> = MutableLiveData()
    @JvmField val toastMessage: MutableLiveData<String> = MutableLiveData()
    /**
     * Page number for loadComments. This class only resets it to 1 on a refresh and never advances
     * it.
     */
    @JvmField var pageIndex = 1
    @JvmField var refreshing = true
    /**
     * commentPage, hasMoreComments and loadingMore are the paging state for loadCommentPage.
     * Within this class hasMoreComments is only read.
     */
    @JvmField var commentPage = 1
    @JvmField var hasMoreComments = true
    @JvmField var loadingMore = false
    /**
     * Reply target written by CommentReplyAction and sent by sendComment. It is not cleared after
     * a comment is posted.
     */
    @JvmField var replyToId: String? = null
    @JvmField var replyToName: String? = null
    /**
     * Holds SimpleUserInfo entries and is emptied by a refreshing loadCommentPage.
     */
    @JvmField val comments = mutableListOf<SimpleUserInfo>()
    /** Follows the user (ActionBarClickListener kind 2); the answer reaches commentStateLiveData. */
    fun loadUserInfo(openid: String) {
        with(UnsafeSslConfig.retrofit) {
            AppSettings.init(App.app)
            // subscribeOn still moves the request to the io scheduler even though it comes after
            // observeOn, while observeOn delivers the results on the main thread.
            create(AnimApi::class.java).followUser(openid, AppSettings.getString("token")).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(
                    AccountResultConsumer(this@BrivovanDetailViewModel, 2),
                    StateResetConsumer(this@BrivovanDetailViewModel, 2)
                )
        }
    }

    fun loadComments(workId: Long, refresh: Boolean) {
        // A refresh restarts at page 1 and sets refreshing. Without a refresh, the current
        // pageIndex is requested again with 20 items.
        if (refresh) {
            pageIndex = 1
            refreshing = true
        }
        with(UnsafeSslConfig.retrofit) {
            create(AnimApi::class.java).getComments(workId, pageIndex, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    ResultCallback(this@BrivovanDetailViewModel, refresh, 1),
                    ErrorStateConsumer(
                        this@BrivovanDetailViewModel,
                        0
                    )
                )
        }
    }

    /**
     * Requests the work's likes one page at a time, 10 per call.
     */
    fun loadCommentPage(workId: Long, refresh: Boolean) {
        // Any call made while loadingMore is true returns at once. LoadMoreScrollListener calls
        // this on every scroll event at the bottom of the list, and this guard turns the repeated
        // calls into no-ops.
        if (loadingMore)
            return
        loadingMore = true
        if (refresh) {
            // A refresh empties the list and starts again from page 1, whatever hasMoreComments
            // says.
            comments.clear()
            commentPage = 1
        } else {
            // No request is sent on this path, so the flag is released before returning. If it
            // stayed set, every later call would stop at the guard above.
            if (!hasMoreComments) {
                loadingMore = false
                return
            }
            // For example, after a refresh has fetched page 1, the next call asks for page 2.
            commentPage++
        }
        with(UnsafeSslConfig.retrofit) {
            create(AnimApi::class.java).getWorkLikes(workId, commentPage, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    RequestResultConsumer(this@BrivovanDetailViewModel, 0),
                    ErrorStateConsumer(
                        this@BrivovanDetailViewModel,
                        1
                    )
                )
        }
    }


    fun likeWork(workId: Long) {
        AppSettings.init(App.app)
        // With an empty stored token no request is made: loginStatusLiveData gets code 3 with
        // false, and the observer decides what to show.
        if (AppSettings.getString("token").length <= 0) {
            loginStatusLiveData.setValue(UiState(3, false))
            return
        }
        with(UnsafeSslConfig.retrofit) {
            val api = create(AnimApi::class.java)
            AppSettings.init(App.app)
            api.addLike(workId, AppSettings.getString("token"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(
                    AccountResultConsumer(this@BrivovanDetailViewModel, 3),
                    StateResetConsumer(this@BrivovanDetailViewModel, 3)
                )
        }
    }

    fun loadBrivovanInfo(workId: Long) {
        with(UnsafeSslConfig.retrofit) {
            val api = create(AnimApi::class.java)
            AppSettings.init(App.app)
            api.getBrivovanDetail(workId, AppSettings.getString("token"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    AccountResultConsumer(this@BrivovanDetailViewModel, 1),
                    StateResetConsumer(this@BrivovanDetailViewModel, 1)
                )
        }
    }

    fun unlikeWork(workId: Long) {
        with(UnsafeSslConfig.retrofit) {
            val api = create(AnimApi::class.java)
            AppSettings.init(App.app)
            api.removeLike(workId, AppSettings.getString("token"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    RequestResultConsumer(this@BrivovanDetailViewModel, 1),
                    ErrorStateConsumer(
                        this@BrivovanDetailViewModel,
                        3
                    )
                )
        }
    }

    fun checkLikeState(workId: Long) {
        with(UnsafeSslConfig.retrofit) {
            val api = create(AnimApi::class.java)
            AppSettings.init(App.app)
            api.isLiked(workId, AppSettings.getString("token"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(
                    AccountResultConsumer(this@BrivovanDetailViewModel, 0),
                    StateResetConsumer(this@BrivovanDetailViewModel, 0)
                )
        }
    }

    /**
     * The reply is handled inline here: code 2 with true on a successful response, and code 3 with
     * false on a failed response or a thrown error.
     */
    fun followUser(userid: String) {
        with(UnsafeSslConfig.retrofit) {
            val api = create(AnimApi::class.java)
            AppSettings.init(App.app)
            api.followUser(userid, AppSettings.getString("token"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    hasFollowedLiveData.setValue(UiState(if (it.isSuccess) 2 else 3, it.isSuccess))
                    // Only a successful follow is posted to the default EventBus as
                    // FollowState(true, userid).
                    if (it.isSuccess) EventBus.getDefault().post(FollowState(true, userid))
                }, {
                    hasFollowedLiveData.setValue(UiState(3, false))
                })
        }
    }

    fun sendComment(workId: Long, content: String) {
        with(UnsafeSslConfig.retrofit) {
            val api = create(AnimApi::class.java)
            AppSettings.init(App.app)
            // The current reply target goes with the comment. When either part is null, an empty
            // string is sent in its place.
            api.addComment(workId, content, replyToId ?: "", replyToName ?: "", AppSettings.getString("token"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    FavoriteResultConsumer(this@BrivovanDetailViewModel, workId, 0),
                    ErrorStateConsumer(this@BrivovanDetailViewModel, 4)
                )
        }
    }

    fun deleteComment(comment: Comment, workId: Long) {
        with(UnsafeSslConfig.retrofit) {
            val api = create(AnimApi::class.java)
            AppSettings.init(App.app)
            // The comment is identified by its id within the work, and the work id is also handed
            // to ItemStateConsumer.
            api.deleteComment(workId, comment.id, AppSettings.getString("token"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    ItemStateConsumer(this@BrivovanDetailViewModel, workId, 0),
                    PointsRewardConsumer(this@BrivovanDetailViewModel, 0, 0)
                )
        }
    }

    fun onPermissionChanged(workId: Long, permission: Int) {
        permissionLiveData.setValue(permission)
    }

    fun onRequestError(e: Throwable) {
        // Uses toString when the throwable has no message, so the toast text is never null.
        toastMessage.setValue(e.message ?: e.toString())
    }

    /**
     * Sends the report as a JSON text message whose text.content field holds the report string,
     * posting it to baseUrl plus robot/send. enqueue runs the call on OkHttp's dispatcher thread,
     * and BrivovanBadReportCallback receives the type.
     */
    fun reportContent(report: String, type: Int) {
        with(OkHttpClient()) {
            val body = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                JSONObject()
                    .put("msgtype", "text")
                    .put("text", JSONObject().put("content", report))
                    .toString()
            )
            // Built and discarded; the request goes through the client above
            OkHttpClient.Builder().build()
            this.newCall(
                Request.Builder()
                    .url(UnsafeSslConfig.baseUrl + "robot/send")
                    .post(body)
                    .addHeader("content-type", "application/json")
                    .build()
            ).enqueue(BrivovanBadReportCallback(type))
        }
    }


    /**
     * Sends setTopComment for this comment's id under personalhome. The with block only builds the
     * Observable, and the Observable is subscribed after the block with this view model.
     */
    fun loadReplies(comment: Comment, personalhome: Long) {
        val doReplies = with(UnsafeSslConfig.retrofit) {
            create(AnimApi::class.java).setTopComment(personalhome, comment.id).observeOn(
                AndroidSchedulers.mainThread()
            )
                .subscribeOn(Schedulers.io())
        }
        doReplies.subscribe(
            RequestResultConsumer(this, 3),
            ErrorStateConsumer(this, 6)
        )
    }
}

/*
 * Shows the comments for one entry, passed in as the "data" argument, in a bottom sheet with a
 * paged list. CommentViewModel holds the list, and its comments LiveData is observed to fill
 * CommentAdapter and to stop the refresh layout's indicators. When CommentDetailAction fires, it
 * stores the tapped comment in selectedComment and opens CommentMenuDialog. The menu callbacks
 * here then act on that stored comment: they delete it, like it, pin or unpin it through AnimApi,
 * or post a report message. Analytics events are logged inside try blocks, so a failing tracker
 * does not stop the action.
 */
package app.comment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.umeng.analytics.MobclickAgent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import app.comments.CommentAdapter
import app.api.response.CommentResponse
import app.api.response.BrivovanListsResp
import app.render.SpacingDecoration
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.dialog4.CommentMenuDialog
import ui.binding.FragmentCommentBinding
import app.basevm.UiState

class CommentDialogFragment : DialogFragment(), CommentMenuDialog.OnCommentMenuListener {

    lateinit var viewBinding: FragmentCommentBinding
    val viewModel: CommentViewModel by viewModels()
    /**
     * Set by CommentDetailAction before the menu opens; every menu callback returns early while it
     * is null.
     */
    var selectedComment: CommentResponse.Comment? = null

    lateinit var mData: BrivovanListsResp.Brivovan
    lateinit var adapter: CommentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.Dialog)

        // The "data" argument must hold a BrivovanListsResp.Brivovan. If it is missing, the cast throws,
        // since every action reads mData.
        mData = arguments?.getSerializable("data") as BrivovanListsResp.Brivovan
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Asks for the soft keyboard to show when the dialog window takes focus.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setWindowAnimations(R.style.BottomSheetAnimation)
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.fragment_comment, container, false)
        viewBinding = FragmentCommentBinding.bind(view)

        // Each callback receives the tapped comment: for a reply, for opening the author's home,
        // or for opening the comment menu.
        adapter = CommentAdapter(ReplyClickAction(this), OpenUserHomeAction(this),
            CommentDetailAction(this))
        adapter.replyWord = R.string.label_more // the reply view opens the comment's menu here

        viewBinding.commentList.adapter = adapter
        viewBinding.commentList.addItemDecoration(SpacingDecoration(
            1f, 0f, 0f, requireContext().getColor(R.color.border), 10f, 10f))
        viewBinding.commentList.layoutManager = LinearLayoutManager(requireContext())

        // 处理点击事件
        viewBinding.header.setOnClickListener {   }

        // 处理点击事件
        viewBinding.root.setOnClickListener {   }

        // 设置刷新和加载更多
        viewBinding.refreshLayout.apply {
            // 初始化刷新和加载更多功能
            setOnLoadMoreListener (HomeRefreshListener(this@CommentDialogFragment))

            setOnRefreshListener (LoadMoreListener(this@CommentDialogFragment))
        }

        // 观察评论数据
        viewModel.comments.observe(viewLifecycleOwner) { uiState ->
            if (uiState.state == 1) {
                // Only state 1 replaces the list, and a null value shows as an empty list.
                adapter.submitList(uiState.value.orEmpty())
            }
            // The indicators are stopped on every emission. The error path in loadComments re-sets
            // the same value, so a pending refresh or load still ends on failure.
            if (viewBinding.refreshLayout.isRefreshing) viewBinding.refreshLayout.finishRefresh()
            viewBinding.refreshLayout.finishLoadMore()
        }

        // A successful delete sets reportState to true, and the whole list is then redrawn.
        viewModel.reportState.observe(this) {
            if (it.value == true) {
                adapter.notifyDataSetChanged()
            }
        }

        viewModel.setTopState.observe(this) {
            if (it.value == true) {
                adapter.notifyDataSetChanged()
            }
        }

        viewModel.cancelTopState.observe(this) {
            if (it.value == true) {
                adapter.notifyDataSetChanged()
            }
        }

        // 加载数据
        viewBinding.refreshLayout.autoRefresh()

        return view
    }

    // The sheet spans the screen's width at its foot, two thirds of its height tall.
    override fun onStart() {
        super.onStart()
        // Multiplying before dividing keeps integer precision: a 2340-pixel-high screen gives 4680
        // / 3 = 1560 pixels.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels * 2 / 3)
        dialog?.window?.setGravity(android.view.Gravity.BOTTOM)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onTop() {
        selectedComment ?: return

        try {
            // Tracker errors are printed and ignored, so the delete below still runs.
            MobclickAgent.onEvent(App.app, "remove_self_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Deletes the stored comment from this entry; on success the view model removes it from
        // the shown list.
        viewModel.deleteComment(selectedComment!!, mData.id)
    }

    /**
     * Performs the same delete as onTop but logs it under a different event name.
     */
    override fun onEdit() {
        selectedComment ?: return

        try {
            MobclickAgent.onEvent(App.app, "remove_brivovan_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        viewModel.deleteComment(selectedComment!!, mData.id)
    }

    override fun onLike() {
        selectedComment ?: return

        // The request runs on the io scheduler and its result arrives on the main thread, so
        // LiveData can be set directly.
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).run {
            likeComment(selectedComment!!.id)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({
                // Counts successful likes from zero, treating a null value as 0: after two likes
                // the value is UiState(1, 2).
                viewModel.likeCount.value = UiState(1, (viewModel.likeCount.value?.value ?: 0) + 1)
            }, { e ->
                e.printStackTrace()
            })
    }

    override fun onReport() {
        selectedComment ?: return

        try {
            MobclickAgent.onEvent(App.app, "set_top")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The id is read once, so the reload targets the same entry as the request.
        val brivovanId = mData.id
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).run {
            setTopComment(brivovanId, selectedComment!!.id)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({
                // Reloads from page one, so the server's new order replaces the shown list.
                viewModel.loadComments(brivovanId, true)
            }, { e ->
                e.printStackTrace()
            })
    }

    override fun onBlock() {
        selectedComment ?: return

        // The message names the user name stored in preferences as the reporter, followed by the
        // comment's author, text and id.
        val text = "[${App.getPrefString("name")}]" +
                "举报了[${selectedComment!!.author}]" +
                "上传的评论:" +
                "[${selectedComment!!.comment}],id号:${selectedComment!!.id}"
        val client = OkHttpClient()
        // The body has the shape {"msgtype":"text","text":{"content": message}}.
        val json = JSONObject()
            .put("msgtype", "text")
            .put("text", JSONObject().put("content", text))
            .toString()
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            json
        )
        OkHttpClient.Builder().build()
        // Posts to robot/send under the same base URL as the API.
        val request: Request = Request.Builder()
            .url(UnsafeSslConfig.baseUrl + "robot/send")
            .method("POST", body)
            .addHeader("content-type", "application/json").build()
        val call = client.newCall(request)
        // enqueue returns at once; ReportCallback shows the outcome as a toast on the main thread.
        call.enqueue(ReportCallback(2))

        try {
            // This event is logged right after enqueuing, before the request's result is known.
            MobclickAgent.onEvent(App.app, "report_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss() {
        selectedComment ?: return

        try {
            MobclickAgent.onEvent(App.app, "un_set_top")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val brivovanId = mData.id
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).run {
            cancelTopComment(brivovanId, selectedComment!!.id)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({
                // After unpinning, the list is reloaded from page one, as in onReport.
                viewModel.loadComments(brivovanId, true)
            }, { e ->
                e.printStackTrace()
            })
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

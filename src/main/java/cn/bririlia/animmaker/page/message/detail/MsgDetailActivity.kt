/*
 * Shows one kind of message, chosen by an intent extra, as a list with pull-to-refresh and
 * load-more. onCreate inflates the layout, looks up its children into a ContentBinding, then wires
 * the title, the list and the refresh callbacks to the shared MessageViewModel. A stored non-empty
 * token enables loading: observed results either replace or extend the adapter's list and close
 * the refresh and load-more states. autoRefresh then starts the first load. Without a token only a
 * toast appears.
 */
package cn.bririlia.animmaker.page.message.detail

import theme.ThemeUtils
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ContentBinding
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import message.MessageAdapter
import app.message.MessageViewModel
import app.message.MsgClickListener
import app.brush10.AppSettings as Prefs
import androidx.viewbinding.ViewBindings

class MsgDetailActivity : AppCompatActivity() {
    enum class MsgType {
        HUDONG, SYSTEM
    }

    /**
     * Read lazily from the extra that start() puts in. Without that extra the cast throws on first
     * access.
     */
    val msgType: MsgType by lazy {
        intent.getSerializableExtra("type") as MsgType
    }
    lateinit var viewBinding: ContentBinding
    val viewModel: MessageViewModel by viewModels()
    lateinit var adapter: MessageAdapter

    companion object {
        const val DEFAULT_FLAG = 0
        fun start(context: Context, type: MsgType) {
            context.startActivity(
                Intent(context, MsgDetailActivity::class.java)
                    .putExtra("type", type)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏字体颜色
        val lightStatusBarFlag =
            if (!ThemeUtils.isDarkMode(this)) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
        // The light status bar flag is added only outside dark mode, so icons stay readable. The
        // layout flags let the content draw under the transparent status bar.
        window.decorView.systemUiVisibility = lightStatusBarFlag or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT

        val view = layoutInflater.inflate(2131492922, null, false)
        // Fails fast with the resource name when a required child is absent, so a layout mismatch
        // is reported before any casts run.
        fun requireView(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        val linearLayout = requireView(2131296786) as LinearLayout
        val refreshLayout = requireView(2131297261) as SmartRefreshLayout
        val divider = requireView(2131297416)
        val titleBar = ContentBinding.bind(requireView(2131297512))
        val recyclerView = requireView(2131297700) as RecyclerView
        val rootView = view as ConstraintLayout

        viewBinding = ContentBinding(
            rootView, linearLayout, refreshLayout, divider, titleBar, recyclerView
        ).also {
            // The content view must be set before the title and list below are configured through
            // the binding.
            setContentView(rootView)

            val titleBinding = it.titleBar
            (titleBinding.listView as FrameLayout).setOnClickListener {
                finish()
            }
            titleBinding.titleText.text = when (msgType) {
                MsgType.HUDONG -> getString(R.string.message_hudong)
                MsgType.SYSTEM -> getString(R.string.message_system)
            }
            val listView = it.listView as RecyclerView
            listView.layoutManager = LinearLayoutManager(this)
            listView.addItemDecoration(
                SpacingDecoration((App.app.resources.displayMetrics.density * 4.0f + 0.5f).toInt())
            )
            adapter = MessageAdapter(MsgClickListener(this))
            listView.adapter = adapter
            val refresh = it.refreshLayout
            refresh.setOnRefreshListener {
                // A refresh starts over: it clears the loading flag and resets to page 0 before
                // asking for a fresh first batch.
                viewModel.loading = false
                viewModel.page = 0
                viewModel.loadMessages(true, msgType)
            }
            refresh.setOnLoadMoreListener {
                // Load-more keeps the current page state so the view model fetches the next batch.
                viewModel.loadMessages(false, msgType)
            }
        }

        Prefs.init(App.Companion.app)
        // Login is judged only by whether the stored token is non-empty.
        val isLogin = Prefs.getString("token").length > 0
        if (!isLogin) {
            Toast.makeText(this, R.string.you_need_login, Toast.LENGTH_SHORT).show()
        } else {
            viewModel.loading = false
            viewModel.messagesLiveData.observe(this) {
                // State 2 appends the new batch to what is shown. Any other state replaces the
                // list, with null treated as whatever submitList does with it.
                adapter.submitList(if (it.state == 2) adapter.currentList + it.value.orEmpty() else it.value)
                adapter.notifyDataSetChanged()
                viewModel.loading = false
                // Only a running refresh is finished: the first (empty) value must not stop the autoRefresh below.
                if (viewBinding.refreshLayout.isRefreshing) viewBinding.refreshLayout.finishRefresh()
                viewBinding.refreshLayout.finishLoadMore()
                // The view model advances the page after each result; a null or empty list counts
                // as the end.
                if ((it.value?.size ?: 0) == 0) {
                    viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
            // Triggers the refresh listener above, so the first page loads through the same path
            // as a manual pull.
            viewBinding.refreshLayout.autoRefresh()
        }
    }

    class SpacingDecoration(var spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
        ) {
            // Sets only a top gap, and only for items after the first. With spacing 11, positions
            // 0, 1 and 2 get tops of 0, 11 and 11.
            outRect.set(
                0,
                if (parent.getChildLayoutPosition(view) > 0) spacing else 0, 0, 0
            )
        }
    }
}

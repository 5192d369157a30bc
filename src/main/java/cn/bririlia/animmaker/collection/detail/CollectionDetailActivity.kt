/*
 * Shows the posts of one collection in a two-column staggered grid, identified by an id, an owner
 * id and a name that start passes as intent extras. onCreate builds the binding by hand from the
 * inflated layout and wires the toolbar, the list and pull-to-refresh. It then subscribes handler
 * objects to the view model's clips, title, refresh and export streams. Last, it stores the
 * collection id in the view model and triggers a refresh. Deleting the collection goes through
 * onLeftClick, which sends the stored token to the API and passes the success and error results to
 * the view model.
 */
package cn.bririlia.animmaker.collection.detail

import app.banner.PostListAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.AnimApi
import app.api.UnsafeSslConfig
import ui.binding.ContentBinding
import ui.binding.CollectionDetailBinding
import app.callback.CallbackRouter
import app.callback.ClickListener
import app.callback.ClickRouter
import callback.ErrorCallback
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.huabaslide.BrivovanSlideActivity
import app.collection.callback.CallbackDispatcher
import app.collection.callback.CallbackDispatcher2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.brush10.AppSettings as SpUtils
import androidx.viewbinding.ViewBindings
import app.detail.CollectionDetailCallbacks
import app.detail.CollectionDetailScrollListener
import app.detail.CollectionDetailViewModel
import app.dialog3.TwoButtonDialog
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import app.api.response.BrivovanListsResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import theme.ThemeUtils
import loading.LoadingDialog

class CollectionDetailActivity : AppCompatActivity(), TwoButtonDialog.ButtonClick {

    var loadingDialog: LoadingDialog? = null

    /**
     * Read once, on first access; an absent extra gives 0.
     */
    private val collectionId: Long by lazy {
        intent.getLongExtra("collectionIdParams", 0L)
    }

    /**
     * Compared in onCreate with the openId saved in preferences to decide whether the owner-only
     * toolbar section is shown; an absent extra becomes an empty string.
     */
    private val openId: String by lazy {
        intent.getStringExtra("openid_params") ?: ""
    }

    private val collectionName: String by lazy {
        intent.getStringExtra("collectionNameParams") ?: ""
    }

    val viewModel: CollectionDetailViewModel by viewModels()

    /**
     * Built lazily, on first use in onCreate. A tap opens the slide screen with the view model's
     * current clip list, or an empty list if nothing is loaded, plus the tapped item's id; the
     * unchecked cast assumes the resource holds Brivovan items.
     */
    val adapter: PostListAdapter by lazy {
        PostListAdapter(
            this@CollectionDetailActivity,
            false,
            clickListener = { brivovan ->
                //跳转到可以左右滑动的详情页面
                BrivovanSlideActivity.start(this@CollectionDetailActivity,
                    viewModel.clipsResource.value?.value as List<BrivovanListsResp.Brivovan>?
                        ?: emptyList(), brivovan.id)
            }
        )
    }

    lateinit var viewBinding: CollectionDetailBinding
    /**
     * Assigned in onCreate when the RecyclerView is configured; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutManager: StaggeredGridLayoutManager

    companion object {
        const val INIT_TRIGGER = 0
        const val DEFAULT_INDEX = 0
        /**
         * The extra keys here must match the lazy readers above; a null collectionName is read
         * back as an empty string.
         */
        fun start(context: Context, openId: String, collectionId: Long, collectionName: String?) {
            context.startActivity(Intent(context, CollectionDetailActivity::class.java).apply {
                putExtra("openid_params", openId)
                putExtra("collectionIdParams", collectionId)
                putExtra("collectionNameParams", collectionName)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置全面屏
        window.apply {
            // 设置全面屏
            decorView.systemUiVisibility = if (ThemeUtils.isDarkMode(this@CollectionDetailActivity)) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            // 设置状态栏透明
            statusBarColor = Color.TRANSPARENT
            // 设置底部导航栏颜色
            navigationBarColor = getColor(R.color.kt_only_fifth_team_color)
        }

        // 布局
        val root = layoutInflater.inflate(2131492900, null, false)
        // Each required child is looked up by id, and a missing one fails at once with its
        // resource name, so a layout mismatch surfaces at startup.
        val headLayout = ViewBindings.findChildViewById(root, 2131296786) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296786))
        val refreshLayout = ViewBindings.findChildViewById(root, 2131297261) as SmartRefreshLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297261))
        val recyclerView = ViewBindings.findChildViewById(root, 2131297293) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297293))
        val statusBarView = ViewBindings.findChildViewById(root, 2131297416) as View?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297416))
        val toolbarView = ViewBindings.findChildViewById(root, 2131297512) as View?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297512))
        // The toolbar child is bound on its own and nested into the activity binding.
        viewBinding = CollectionDetailBinding(root as ConstraintLayout, headLayout, refreshLayout, recyclerView, statusBarView,
            ContentBinding.bind(toolbarView))
        setContentView(viewBinding.rootLayout)

        //设置沉浸式状态栏高度
        viewBinding.emptyView.layoutParams.let {
            // Reads the platform status-bar height so the spacer pushes content below the
            // transparent status bar.
            val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
            it.height = resources.getDimensionPixelSize(statusBarHeightId)
        }

        // 布局模块/工具栏
        viewBinding.contentBinding.listView.setOnClickListener(ClickRouter(this, 2))
        // 设置标题
        viewBinding.contentBinding.titleText.text = collectionName
        //如果是自己的收藏夹
        viewBinding.contentBinding.contentBinding.visibility =
            if (App.getPrefString("openId") == openId) View.VISIBLE else View.GONE
        // 搜索
        viewBinding.contentBinding.imageView.setImageResource(R.drawable.filmcollection_icon_search)
        viewBinding.contentBinding.imageView.setOnClickListener(ClickListener(this, 1))

        //RecyclerView
        viewBinding.recyclerView.apply {
            // Two spans with vertical orientation (1) and gap handling disabled (0); the manager
            // is also kept in the activity field for other code.
            layoutManager = StaggeredGridLayoutManager(2, 1).apply { gapStrategy = 0 }.also {
                this@CollectionDetailActivity.layoutManager = it
            }
            adapter = this@CollectionDetailActivity.adapter
            addOnScrollListener(CollectionDetailScrollListener(this@CollectionDetailActivity))
            // 避免短时间状态切换导致内容抖动。
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // 设置刷新加载
        viewBinding.refreshLayout.setEnableLoadMore(false)
        // Load-more is disabled, so pull-to-refresh is the only loading trigger besides the
        // autoRefresh call below.
        viewBinding.refreshLayout.setOnRefreshListener(CollectionDetailCallbacks(this))

        // Observers are bound to the activity lifecycle and registered before autoRefresh, so
        // results from the first refresh reach them.
        viewModel.clipsResource.observe(this, CallbackDispatcher(this, 1))
        viewModel.title.observe(this, CallbackDispatcher2(this, 1))
        viewModel.refreshRequests.observe(this, CallbackRouter(this, 2))
        viewModel.exportRequests.observe(this, CollectionDetailCallbacks(this))

        // The id is stored before autoRefresh fires the refresh listener, so it is in place when
        // that listener runs.
        viewModel.positionMs = collectionId
        // Shows the refresh header and invokes the refresh listener set above, without a user
        // pull.
        viewBinding.refreshLayout.autoRefresh();
    }

    //点击dialog按钮后提交请求
    override fun onLeftClick(dialog: DialogFragment) {
        // Updates the title stream before the request is sent.
        viewModel.title.value = App.app.getString(2131820998)
        val apiService = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        // Preferences are initialised before the token is read.
        SpUtils.init(App.app)
        // The request runs on an IO thread and results arrive on the main thread. Success goes to
        // one view-model handler and errors to another, while completion and subscription do
        // nothing.
        apiService.deleteCollection(collectionId, SpUtils.getString("token"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(LambdaObserver(CallbackRouter(viewModel, 3), ErrorCallback(viewModel, 1),
                Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    /**
     * The right button takes no action here.
     */
    override fun onRightClick(dialog: DialogFragment) {
    }
}

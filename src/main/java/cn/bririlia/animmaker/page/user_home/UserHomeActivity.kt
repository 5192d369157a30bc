/*
 * Shows another user's home page: the avatar (blurred as a backdrop and shown plain), the name, a
 * follow button, a horizontal list of head frames and a tabbed pager. onCreate builds the view
 * binding, wires the click listeners and LiveData observers to UserHomeViewModel, and then asks
 * the view model to load data for the user's openid; onNewIntent repeats that loading for a new
 * user without rebuilding the views. The app bar's scroll offset switches the overlay between
 * transparent and solid. EventBus messages reload the user info or update the balance, and
 * confirming the purchase dialog buys the selected head frame after a login and balance check.
 */
package cn.bririlia.animmaker.page.user_home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.ProfileState
import ui.binding.ActivityUserHomeBinding
import app.dialog3.TwoButtonDialog
import app.drawing2.ClickHandler
import app.list.ItemListAdapter
import app.message2.RefreshHomeUserInfoMessage
import app.message2.ShoubiBalanceRefreshMessage
import app.api.response.UserInfoResp
import theme.ThemeUtils
import app.userhome.ActionClickListener
import app.userhome.CopyNameLongClickListener
import app.userhome.FollowDecreaseObserver
import app.userhome.FollowIncreaseObserver
import app.userhome.HeaderClickListener
import app.userhome.UserHomeErrorHandler
import app.userhome.UserHomeMultiResultHandler
import app.userhome.UserHomeStateObserver
import app.userhome.UserHomeViewModel
import app.userhome.UserInfoObserver
import androidx.viewbinding.ViewBindings
import ai.task.ClickDispatcher
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.HeadFrame
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import cn.bririlia.animmaker.page.login.LoginActivity
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.umeng.analytics.MobclickAgent
import kotlin.math.abs
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.render.BlurTransformation
import com.bumptech.glide.request.RequestOptions

class UserHomeActivity : ProfileState(),
    AppBarLayout.OnOffsetChangedListener,
    TwoButtonDialog.ButtonClick {

    /**
     * Created on first access, which happens when onCreate assigns it to the frame list.
     */
    val frameAdapter by lazy {
        ItemListAdapter(CollectionOpenListener(this))
    }
    val pagerAdapter by lazy { UserHomePagerAdapter(this) }

    lateinit var mUserInfo: SearchInfoResp.User
    lateinit var mViewBinding: ActivityUserHomeBinding

    /**
     * Head frame that the confirmation dialog refers to; onLeftClick reads it when the purchase is
     * confirmed.
     */
    var selectedHeadFrame: HeadFrame? = null
    var dataCallback: UserInfoResp.UserInfo? = null
    /**
     * Tracks the overlay's current state so that onOffsetChanged sets the background only when the
     * state flips, not on every scroll tick.
     */
    var isTitleBarTransparent = true
    /**
     * Default pixel sizes; onCreate replaces both with values computed from the screen density and
     * the status bar height.
     */
    var expandedHeight = 900
    var collapsedHeight = 120

    /**
     * 滚动页面到顶部
     */
    fun scrollToTop() {
        // Posting defers the expansion until the app bar has run its pending layout work on the UI
        // thread.
        mViewBinding.appbar.post { mViewBinding.appbar.setExpanded(true) }
    }

    /**
     * 更新界面关注图标变化
     */
    fun updateFollowState(status: Boolean) {
        // On the signed-in user's own page the follow button is hidden, so its state is left
        // untouched.
        if (App.getPrefString("openId") == mUserInfo.openid) {
            return
        }
        mViewBinding.followBtn.isSelected = status
        if (status) {
            mViewBinding.followBtn.setText(R.string.followeded)
        } else {
            mViewBinding.followBtn.setText(R.string.follow)
        }
    }

    val viewModel: UserHomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind a transparent status bar. Dark status bar icons are
        // requested only in light mode, so they stay readable on a light background.
        val decorView = window.decorView
        var systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (!ThemeUtils.isDarkMode(this@UserHomeActivity)) systemUiVisibility =
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = systemUiVisibility
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.BLACK
        // The view is inflated without a parent. The root must be a FrameLayout, or the cast below
        // throws.
        val inflate = layoutInflater.inflate(R.layout.activity_user_home, null, false)
        // Each child is looked up by id through requireChildView, so a missing view fails here
        // with its resource name instead of failing later.
        mViewBinding = ActivityUserHomeBinding(
            inflate as FrameLayout,
            requireChildView(inflate, R.id.bottomBar),
            requireChildView(inflate, R.id.appbar),
            requireChildView(inflate, R.id.back_btn),
            requireChildView(inflate, R.id.follow_layout),
            requireChildView(inflate, R.id.follow_btn),
            requireChildView(inflate, R.id.share_layout),
            requireChildView(inflate, 2131296501),
            requireChildView(inflate, 2131296517),
            requireChildView(inflate, 2131296537),
            requireChildView(inflate, 2131296617),
            requireChildView(inflate, 2131296815),
            requireChildView(inflate, R.id.overlay),
            requireChildView(inflate, 2131296924),
            requireChildView(inflate, 2131297045),
            requireChildView(inflate, 2131297068),
            requireChildView(inflate, R.id.frame_list),
            requireChildView(inflate, R.id.tab_layout),
            requireChildView(inflate, 2131297574),
            requireChildView(inflate, 2131297577),
            requireChildView(inflate, 2131297592),
            requireChildView(inflate, 2131297638),
            requireChildView(inflate, R.id.balance),
            requireChildView(inflate, 2131297681),
            requireChildView(inflate, R.id.avatarView),
            requireChildView(inflate, R.id.blurBackground),
            requireChildView(inflate, 2131297697),
            requireChildView(inflate, R.id.name),
            requireChildView(inflate, R.id.pager)
        )
        setContentView(inflate)
        EventBus.getDefault().register(this)
        // The "data" extra is required. If it is missing, the non-null assertion throws and the
        // activity cannot start.
        mUserInfo = intent.getParcelableExtra<SearchInfoResp.User>("data")!!
        val displayMetrics = App.getApp().resources.displayMetrics
        // Converts 300dp to pixels with rounding. For example, at density 3.0: 3.0 × 300 + 0.5 =
        // 900.5, which becomes 900.
        expandedHeight = (displayMetrics.density * 300.0f + 0.5f).toInt()
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // The collapsed height equals the system status bar height, looked up by name from the
        // platform's resources.
        collapsedHeight = resources.getDimensionPixelSize(resourceId)
        Glide.with(this).load(mUserInfo.avatar).apply(
            RequestOptions.bitmapTransform(
                BlurTransformation(
                    this,
                    25,
                    8
                )
            )
        ).into(mViewBinding.blurBackground)
        Glide.with(this).load(mUserInfo.avatar).into(mViewBinding.avatarView)
        mViewBinding.name.text = mUserInfo.name
        mViewBinding.backBtn.setOnClickListener(HeaderClickListener(this, 0))
        mViewBinding.frameList.layoutManager =
            LinearLayoutManager(this@UserHomeActivity, LinearLayoutManager.HORIZONTAL, false)
        mViewBinding.frameList.adapter = frameAdapter
        mViewBinding.followLayout.setOnClickListener(ActionClickListener(this, 0))
        // Lets onOffsetChanged react to the app bar's collapse progress.
        mViewBinding.appbar.addOnOffsetChangedListener(this)
        mViewBinding.shareLayout.setOnClickListener(ClickHandler(this, 18))
        mViewBinding.actionLayout.setOnClickListener(ClickDispatcher(this, 20))
        mViewBinding.followBtn.setOnClickListener(HeaderClickListener(this, 1))
        // On the signed-in user's own page the follow button is hidden. INVISIBLE keeps its space
        // in the layout.
        if (App.getPrefString("openId") == mUserInfo.openid) {
            mViewBinding.followBtn.visibility = View.INVISIBLE
        }
        mViewBinding.headerLayout.setOnClickListener(ActionClickListener(this, 1))
        mViewBinding.pager.adapter = pagerAdapter
        // The third argument is the TabLayoutMediator strategy that configures each tab for its
        // pager position.
        TabLayoutMediator(mViewBinding.tabLayout, mViewBinding.pager, FollowDecreaseObserver(this, 2)).attach()
        // Both minimum-height properties are set to the status bar height.
        mViewBinding.bottomBar.minHeight = collapsedHeight
        mViewBinding.bottomBar.minimumHeight = collapsedHeight
        mViewBinding.name.setOnLongClickListener(CopyNameLongClickListener(this))
        mViewBinding.headFrameLayout.setOnClickListener(HeaderClickListener(this, 2))

        // Bind data
        viewModel.userInfoState.observe(this, UserInfoObserver(this, 0))
        viewModel.followState.observe(this, FollowIncreaseObserver(this, 0))
        viewModel.unfollowState.observe(this, FollowDecreaseObserver(this, 0))
        viewModel.frameListState.observe(this, UserHomeStateObserver(this, 0))
        viewModel.loadingState.observe(this, UserInfoObserver(this, 1))
        viewModel.headFrameState.observe(this, FollowIncreaseObserver(this, 1))
        viewModel.loadingMessage.observe(this, FollowDecreaseObserver(this, 1))
        viewModel.buyState.observe(this, UserHomeStateObserver(this, 1))

        // homeUserOpenID is set before refreshEvent fires, so anything reacting to that event can
        // read the current user's id.
        viewModel.loadHomeData(mUserInfo.openid)
        viewModel.homeUserOpenID = mUserInfo.openid
        viewModel.refreshEvent.setValue(Unit)
        viewModel.loadUserInfo(mUserInfo.openid)
        // An analytics failure is only logged and does not abort the screen setup.
        try {
            MobclickAgent.onEvent(App.getApp(), "sw_user_home")
        } catch (th: Exception) {
            th.printStackTrace()
        }
    }

    // Looks up a required child view of the layout and fails when it is missing
    private fun <T : View> requireChildView(rootView: View, id: Int): T {
        // findChildViewById searches the descendants of rootView, not just its direct children.
        val child: T? = ViewBindings.findChildViewById(rootView, id)
        return child
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }

    override fun onLeftClick(dialogFragment: DialogFragment) {
        dialogFragment.dismiss()
        // With no stored token, the user is sent to login with request code 1000 and the purchase
        // stops. selectedHeadFrame is kept.
        if (App.getPrefString("token").isEmpty()) {
            val intent = Intent(this@UserHomeActivity, LoginActivity::class.java)
            intent.putExtra("from", "buy_user_home_headframe")
            startActivityForResult(intent, 1000)
            return
        }
        // Only the dialog tagged "confirm_dialog" triggers a purchase. Other tags just dismiss the
        // dialog.
        when (dialogFragment.tag) {
            "confirm_dialog" -> {
                val targetFrame = selectedHeadFrame ?: return
                // The author pays only the markup. For example, with price 100 a buyer pays
                // (150.0).toInt() = 150, while the author pays 150 − 100 = 50. With price 7: 10.5
                // truncates to 10, and the author pays 3.
                val money =
                    if (App.getPrefString("openId") == targetFrame.authorId) (targetFrame.price * 1.5).toInt() - targetFrame.price
                    else (targetFrame.price * 1.5).toInt()
                // If checkBalance returns false, nothing is charged and no request is sent.
                if (!checkBalance(money)) {
                    return
                }
                val userHomeViewModel = this.viewModel
                // Setting the loading message before the request feeds the loadingMessage observer
                // bound in onCreate.
                userHomeViewModel.loadingMessage.setValue(App.getApp().getString(2131820822))
                val service = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                // The request runs on the IO scheduler and its result is delivered on the main
                // thread. The success and error handlers both receive the view model.
                service.buyHeadFrame(targetFrame.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        UserHomeMultiResultHandler(userHomeViewModel, 2),
                        UserHomeErrorHandler(userHomeViewModel, 2)
                    )
            }
        }
    }

    override fun onRightClick(dialogFragment: DialogFragment) {
        dialogFragment.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in onCreate, so the finished activity no longer receives
        // messages.
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent without user data leaves the current page as it is. Otherwise the header is
        // refilled and the load steps from onCreate run again for the new openid.
        val user = intent?.getParcelableExtra<SearchInfoResp.User>("data") ?: return
        mUserInfo = user
        Glide.with(this).load(mUserInfo.avatar).apply(
            RequestOptions.bitmapTransform(
                BlurTransformation(
                    this,
                    25,
                    8
                )
            )
        ).into(mViewBinding.blurBackground)
        Glide.with(this).load(mUserInfo.avatar).into(mViewBinding.avatarView)
        mViewBinding.name.text = mUserInfo.name
        viewModel.loadHomeData(mUserInfo.openid)
        viewModel.homeUserOpenID = mUserInfo.openid
        viewModel.refreshEvent.setValue(Unit)
        viewModel.loadUserInfo(mUserInfo.openid)
        try {
            MobclickAgent.onEvent(App.getApp(), "sw_user_home")
        } catch (th: Exception) {
            th.printStackTrace()
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
        // The overlay turns solid once the collapse offset is within 10px of the full travel. For
        // example, with expandedHeight 900 and collapsedHeight 72, the threshold is 818, so
        // offsets of −818 or below make it solid.
        if (abs(i) >= expandedHeight - collapsedHeight - 10) {
            if (isTitleBarTransparent) {
                isTitleBarTransparent = false
                mViewBinding.overlay.setBackgroundColor(getColor(R.color.action_black))
            }
        } else {
            if (!isTitleBarTransparent) {
                isTitleBarTransparent = true
                mViewBinding.overlay.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    @Subscribe
    fun onRefeshHomeUserInfoMessage(refreshHomeUserInfoMessage: RefreshHomeUserInfoMessage) {
        // Reloads the user info for the user currently shown.
        viewModel.loadUserInfo(mUserInfo.openid)
    }

    // 刷新金币余额
    @Subscribe
    fun onShoubiBalanceRefreshMessage(shoubiBalanceRefreshMessage: ShoubiBalanceRefreshMessage) {
        // EventBus registration happens before mUserInfo is assigned, so this guard covers a
        // message delivered in between. The balance is updated only on the signed-in user's own
        // page.
        if (this::mUserInfo.isInitialized) {
            if (App.getPrefString("openId") == mUserInfo.openid) {
                mViewBinding.balance.text = shoubiBalanceRefreshMessage.count.toString()
            }
        }
    }

    companion object {
        /**
         * Builds a user that carries only the name and openid. The remaining data comes from the
         * view model's loads.
         */
        @JvmStatic fun startByOpenId(context: Context, openId: String, name: String) {
            val dummyUser = SearchInfoResp.User(name = name, openid = openId)
            val intent = Intent(context, UserHomeActivity::class.java)
            intent.putExtra("data", dummyUser)
            context.startActivity(intent)
        }

        /**
         * user should be non-null, because onCreate asserts that the "data" extra is present.
         */
        @JvmStatic fun start(context: Context, user: SearchInfoResp.User?) {
            val intent = Intent(context, UserHomeActivity::class.java)
            intent.putExtra("data", user)
            context.startActivity(intent)
        }
    }
}

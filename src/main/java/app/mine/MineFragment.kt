/*
 * Drives a profile screen: once the activity is created it binds the layout, hands clicks on many
 * views to listener objects built from this fragment and a small index, observes user and tab
 * LiveData, and pairs a ViewPager2 with a tab strip. It also listens to EventBus for balance
 * messages and to the app bar's offset to toggle the top bar colour. onResume, onOffsetChanged and
 * the subscriber all use viewBinding, which is only set in onActivityCreated.
 */
package app.mine

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.brush.preset.CurveEvaluator
import app.callback.CallbackRouter
import app.callback.UserViewModel
import app.dispatch.CallbackDispatcher
import app.dispatch.DispatchListener
import app.message2.ShoubiBalanceRefreshMessage
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ui.binding.ScreenBinding

class MineFragment : Fragment(R.layout.screen), AppBarLayout.OnOffsetChangedListener {

    val projectsViewModel: UserViewModel by activityViewModels()
    lateinit var viewBinding: ScreenBinding
    val tabsViewModel: MineTabsViewModel by viewModels()
    /**
     * Remembers the colour last given to shadowOne, so onOffsetChanged repaints only when the
     * threshold is crossed, not on every scroll step.
     */
    private var isToolbarTransparent = true 
    /**
     * Lazy, so the system status_bar_height dimension is read once on first use; it sets the root
     * layout's minimum height and shortens the collapse threshold.
     */
    val statusBarHeight by lazy { resolveStatusBarHeight() }
    val pagerAdapter by lazy { MinePagerAdapter(this) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        viewBinding = ScreenBinding.bind(view)
        viewBinding.iconImage.setOnClickListener(MineMenuClickListener(this, 0))
        //应用栏
        viewBinding.appBarLayout.addOnOffsetChangedListener(this)
        viewBinding.labelFive.setOnClickListener(MineSocialClickListener(this, 0))
        viewBinding.gradientSubtitle.setOnClickListener(MineEntryClickListener(this, 0))
        viewBinding.gradientTitle.setOnClickListener(CollectionClickListener(this, 0))
        viewBinding.frameTop.setOnClickListener(MineMenuClickListener(this, 1))
        viewBinding.headerImage.setOnClickListener(MineSocialClickListener(this, 1))
        viewBinding.actionButton.setOnClickListener(MineEntryClickListener(this, 1))
        viewBinding.labelThree.setOnClickListener(CollectionClickListener(this, 1))
        viewBinding.roundImage.setOnClickListener(MineMenuClickListener(this, 2))
        viewBinding.rootLayout.apply {
            setMinHeight(statusBarHeight)
            setMinimumHeight(statusBarHeight)
        }
        projectsViewModel.userInfo.observe(viewLifecycleOwner, CallbackRouter(this, 29))
        tabsViewModel.selectedTab.observe(viewLifecycleOwner, ActionCallback(this, 0))
        projectsViewModel.loggedIn.observe(viewLifecycleOwner, CallbackDispatcher(this, 8))
        viewBinding.viewPager.adapter = pagerAdapter
        // Attached after the adapter is set, because attach reads the pager's adapter; the tab
        // count therefore follows tabsViewModel.tabs.
        TabLayoutMediator(viewBinding.frameBottom, viewBinding.viewPager, DispatchListener(this, 5)).attach()
        viewBinding.shadowPanel.setOnClickListener(MineSocialClickListener(this, 2))
        viewBinding.titleText.setOnClickListener(MineEntryClickListener(this, 2))
        // Registered here and unregistered in onDestroyView, so the subscriber only writes to
        // viewBinding while a view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // 200dp 减去状态栏高度
        if (Math.abs(verticalOffset) >= (App.getChannelName().resources.displayMetrics.density * 200f + 0.5f).toInt() - statusBarHeight) {
            if (isToolbarTransparent) {
                isToolbarTransparent = false 
                viewBinding.shadowOne.setBackgroundColor(requireContext().getColor(R.color.color_ffffff))
            }
        } else {
            if (!isToolbarTransparent) {
                isToolbarTransparent = true
                viewBinding.shadowOne.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            MobclickAgent.onEvent(App.getChannelName(), "sw_mine") ///友盟统计Analytics
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requireActivity().window.navigationBarColor =
            requireActivity().getColor(R.color.color_f0f0f0)
        viewBinding.labelFour.text = CurveEvaluator.balance.toString()
    }

    @Subscribe
    fun onShoubiBalanceChanged(msg: ShoubiBalanceRefreshMessage) {
        viewBinding.labelFour.text = msg.count.toString()
    }

    private fun resolveStatusBarHeight(): Int {
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resId)
    }

    companion object {
        /**
         * Index of the works tab: MinePagerAdapter creates MineWorkFragment at this position.
         */
        const val defaultTab = 0
    }
}

/*
 * Shows a tab strip over a ViewPager2 whose pages are the five entries in categories.
 * CategoryPagerAdapter builds each page's fragment by position, and CategoryPageListener reacts to
 * page changes; both read the shared categories list by index. In onActivityCreated the binding is
 * created, the status-bar spacer is sized, the adapter, page listener and tab mediator are
 * attached, and then the pager jumps to the tab whose id is stored under "default_tab". The
 * listener stores that key on every page selection, so the fragment reopens on the last tab shown.
 */
package app.elvizo

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.collection.callback.CallbackDispatcher
import app.create.project.ClickHandler
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.google.android.material.tabs.TabLayoutMediator
import com.umeng.analytics.MobclickAgent
import app.brush10.AppSettings
import ui.binding.TabHeaderBinding

class BrivovanFragment : Fragment(R.layout.tab_header) {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }
    lateinit var mViewBinding: TabHeaderBinding
    /**
     * Order matters: CategoryPagerAdapter picks fragment types by position, so 0 new, 1
     * recommended, 2 follow, 3 today and 4 activity must stay aligned with its when branches.
     */
    val categories = listOf(
        BrivovanCategory("最新", "new"),
        BrivovanCategory(App.getAppContext().getString(R.string.recommend), "recommended"),
        BrivovanCategory("关注", "follow"),
        BrivovanCategory("热门", "today"),
        BrivovanCategory("活动广场", "activity"),
    )
    /**
     * Built on first access in onActivityCreated, with this fragment as its FragmentStateAdapter
     * host.
     */
    private val pagerAdapter: Lazy<CategoryPagerAdapter> = lazy {
        CategoryPagerAdapter(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        mViewBinding = TabHeaderBinding.bind(view)
        val params = mViewBinding.statusBarPlaceHolder.layoutParams
        val context = requireContext()
        // Sizes the spacer to the platform's own status_bar_height dimension, looked up by name in
        // the "android" package.
        params.height =
            context.resources.getDimensionPixelSize(
                context.resources.getIdentifier(
                    "status_bar_height", "dimen",
                    "android"
                )
            )
        mViewBinding.pager.adapter = pagerAdapter.value
        mViewBinding.pager.registerOnPageChangeCallback(CategoryPageListener(this))

        TabLayoutMediator(
            mViewBinding.tabs, mViewBinding.pager, CallbackDispatcher(this, 26)
        ).attach()
        // Stays -1 when no id matches the stored value; for example, a stored "today" gives index
        // 3.
        var defaultFragmentIndex = -1
        for ((index, category) in categories.withIndex()) {
            val defaultTabCateId =
                AppSettings.getInstance(App.getAppContext()).getString("default_tab", "recommended")
            if (category.category_id == defaultTabCateId) {
                defaultFragmentIndex = index
                break
            }
        }
        if (defaultFragmentIndex > -1) {
            // Jumps without a scroll animation; the page listener is already registered, so this
            // selection is reported and stored again.
            mViewBinding.pager.setCurrentItem(defaultFragmentIndex, false)
        }
        mViewBinding.header.setOnClickListener(ClickHandler(this, 12))
        // An analytics failure is printed and ignored so it cannot stop view setup.
        try {
            MobclickAgent.onEvent(App.getAppContext(), "sw_brivovan")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

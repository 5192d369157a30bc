/*
 * Builds the tabs for a head-frame store screen and binds them to a ViewPager2 with a TabLayout.
 * The categories are rebuilt from scratch each time the activity is created for this view. The
 * lazily created pager adapter is attached next and reads this list for its page count.
 * TabLayoutMediator then links tabs to pages, with ActionCallback as its tab configuration
 * strategy.
 */
package app.headframe.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.api.SettingsStore
import app.brush10.AppSettings
import app.mine.ActionCallback
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.store.head_frame.data.HeadFrameCategory
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ui.binding.TabPagerBinding

class HeadFrameTabsFragment : Fragment() {

    private lateinit var binding: TabPagerBinding

    /**
     * Shared with HeadFramePagerAdapter, which takes its item count and per-page category from
     * this list.
     */
    val categories = ArrayList<HeadFrameCategory>()

    private val pagerAdapter by lazy { HeadFramePagerAdapter(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tab_pager, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding = TabPagerBinding.bind(requireView())

        // Cleared first so that a recreated view does not append the same tabs again.
        categories.clear()
        categories.add(HeadFrameCategory(getString(R.string.tab_new), "new"))
        categories.add(HeadFrameCategory(getString(R.string.tab_hot), "hot"))
        // The admin tab is added only when a token is saved and the "super_admin" flag in MMKV is
        // true; that flag defaults to false.
        if (AppSettings.getInstance(App.getApp()).getString("token").isNotEmpty() && SettingsStore.getInstance().mmkv.getBoolean("super_admin", false)) {
            categories.add(HeadFrameCategory(getString(R.string.tab_admin), "admin"))
        }

        (binding.pager as ViewPager2).adapter = pagerAdapter
        TabLayoutMediator(binding.tabLayout as TabLayout, binding.pager as ViewPager2, ActionCallback(this, 15)).attach()
    }

}

package cn.bririlia.animmaker.page.store

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.basevm.ProfileState
import app.brivovan.list2.ActionHandler
import app.create.project.ClickHandler
import app.headframe.store.HeadFrameTabsFragment
import cn.bririlia.animmaker.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The frame store: a comment-frame and an avatar-frame tab, each holding the new/hot(/admin) frame
 * lists of HeadFrameTabsFragment; the lists check the coin balance through [checkBalance]
 * (ProfileState) before a purchase.
 */
class ShStoreActivity : ProfileState() {

    val tabTitles = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sh_store)

        tabTitles.clear()
        tabTitles.add(getString(R.string.comment_frame))
        tabTitles.add(getString(R.string.head_frame))

        findViewById<View>(R.id.storeBackButton).setOnClickListener(ClickHandler(this, 23))
        val viewPager = findViewById<ViewPager2>(R.id.storeViewPager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabTitles.size
            override fun createFragment(position: Int): Fragment = HeadFrameTabsFragment().apply {
                // The second tab lists avatar frames (app.headframe2's list) instead of comment frames.
                if (position == 1) arguments = Bundle().apply { putBoolean("params_avatar_frame", true) }
            }
        }
        TabLayoutMediator(findViewById<TabLayout>(R.id.storeTabLayout), viewPager, ActionHandler(this, 12)).attach()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

package app.mine

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.renlavik.RenlaVikFragment
import app.minework.MineWorkFragment

// app.mine.MineFragment 子页面viewpager
class MinePagerAdapter(private val fragment: MineFragment) : FragmentStateAdapter(fragment) {

    // 将两个界面的视图加载进来。
    override fun createFragment(position: Int): Fragment {
        // Position 0 is the works page, and every other position gets RenlaVikFragment.
        return if (position == MineFragment.defaultTab) MineWorkFragment() else RenlaVikFragment()
    }

    /**
     * The page count follows the tabs list, which has two entries.
     */
    override fun getItemCount(): Int = fragment.tabsViewModel.tabs.size
}

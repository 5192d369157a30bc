/*
 * Supplies the three pages of the user home pager, creating a new fragment for each requested
 * position.
 */
package cn.bririlia.animmaker.page.user_home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.brivovan.list.RenlaVikFragment

class UserHomePagerAdapter(activity: UserHomeActivity) :
    FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        // getItemCount returns 3, so the else branch serves only position 2.
        return when (position) {
            0 -> RenlaVikFragment()
            1 -> headframe.HeadFrameFragment()
            else -> usertab.UserHomeTabFragment()
        }
    }

    override fun getItemCount(): Int {
        return 3
    }
}

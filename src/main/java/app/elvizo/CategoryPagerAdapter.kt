/*
 * Supplies one fragment per category, taking the page count from host.categories. The position,
 * not the category id, decides the fragment type. Positions 2, 3 and 4 get fragments with no
 * arguments, while position 1 and the default branch pass the category id under the "category"
 * argument key.
 */
package app.elvizo

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.activity.list.ActivityListFragment
import app.melberio.MelbeRioFragment
import app.brivovan.BrivovanFragment as FollowListFragment
import app.telrino.RenlaVikFragment
import explore.list.CategoryFragment

/**
 * Passing host ties page fragments to the host fragment's child fragment manager and lifecycle.
 */
class CategoryPagerAdapter(val host: BrivovanFragment) : FragmentStateAdapter(host) {
    override fun getItemCount(): Int {
        return host.categories.size
    }

    override fun createFragment(position: Int): Fragment {
        when (position) {
            1 -> {
                //精选fragment
                val category = host.categories[position]
                val categoryFragment = CategoryFragment()
                val bundle = Bundle()
                bundle.putString("category", category.category_id)
                categoryFragment.arguments = bundle
                return categoryFragment
            }

            2 -> {
                // FollowListFragment is an import alias for app.brivovan.BrivovanFragment, which
                // is not this package's host class.
                return FollowListFragment()
            }

            3 -> {
                //热门
                return MelbeRioFragment()
            }

            4 -> {
                return ActivityListFragment()
            }
            else -> {
                val category = host.categories[position]
                val renlaVikFragment = RenlaVikFragment()
                val bundle = Bundle()
                bundle.putString("category", category.category_id)
                renlaVikFragment.arguments = bundle
                return renlaVikFragment
            }
        }

    }
}

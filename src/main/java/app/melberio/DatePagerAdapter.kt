/*
 * Supplies ViewPager2 with one page per date category of the owning fragment.
 */
package app.melberio

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dispatch.BrivovanFragment

class DatePagerAdapter(
    private val fragment: MelbeRioFragment,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // This reads the live list, so categories must be filled before the adapter is attached.
        return fragment.categories.size
    }

    override fun createFragment(position: Int): Fragment {
        // Each page gets a fresh BrivovanFragment with its DateCategory passed as the "category"
        // argument.
        val category = fragment.categories[position]
        // A new instance is created on every call, and the adapter owns it from then on.
        val brivovanFragment = BrivovanFragment()
        val bundle = Bundle().also { bundle ->
            bundle.putParcelable("category", category)
        }
        brivovanFragment.arguments = bundle
        return brivovanFragment
    }
}

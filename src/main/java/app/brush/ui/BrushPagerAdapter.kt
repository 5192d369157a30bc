/*
 * Backs a pager with a fixed list of fragments; the page count and each page come straight from
 * that list.
 */
package app.brush.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class BrushPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    val mFragmets: List<Fragment>
) : FragmentStatePagerAdapter(fm, behavior) {
    override fun getCount() = mFragmets.size

    override fun getItem(position: Int) = mFragmets[position]

}

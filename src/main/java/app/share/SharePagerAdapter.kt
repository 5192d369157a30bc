/*
 * Splits shareItems into pages of eight, each shown by a ShareListFragment that receives its slice
 * as an ArrayList under "data". Example: ten items give two pages, 0–7 and 8–9; an empty list
 * gives none.
 */
package app.share

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import share.list.ShareListFragment
import java.util.ArrayList

class SharePagerAdapter(private val fragment: ShareDialogFragment): FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        val result = fragment.viewModel.shareItems
        // Every page but the last is full; the last page takes the rest, so its slice ends at the
        // list size.
        val pageResult = (if (position < itemCount - 1)
            result.subList(position * 8, (position + 1) * 8)
        else
            result.subList(position * 8, result.size)).toList()
        val shareListFragment = ShareListFragment()
        val bundle = Bundle()
        bundle.putSerializable("data", ArrayList(pageResult))
        shareListFragment.arguments = bundle
        return shareListFragment
    }

    override fun getItemCount(): Int {
        val result = fragment.viewModel.shareItems.size
        return if (result % 8 == 0) result / 8 else result / 8 + 1
    }
}

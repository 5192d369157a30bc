/*
 * Gives the share dialog's ViewPager2 exactly one page, which is always the host's shareFragment.
 */
package app.share

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HostPagerAdapter(
    private val host: ShareDialogFragment
) : FragmentStateAdapter(host) {
    override fun getItemCount(): Int = 1

    override fun createFragment(p: Int): Fragment {
        return host.shareFragment
    }
}

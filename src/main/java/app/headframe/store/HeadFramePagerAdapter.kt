/*
 * Supplies one page per entry in the host tab fragment's categories. Each page is a list fragment
 * that receives its category as the "params_data" parcelable. The host's "params_avatar_frame"
 * argument decides which list class is built.
 */
package app.headframe.store

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.headframe.ui.HeadFrameListFragment
import cn.bririlia.animmaker.page.store.head_frame.data.HeadFrameCategory

class HeadFramePagerAdapter(private val fragment: HeadFrameTabsFragment) : FragmentStateAdapter(fragment) {
    /**
     * The count is read live from the host's list, so categories must be filled before this
     * adapter is set on the pager.
     */
    override fun getItemCount(): Int = fragment.categories.size

    override fun createFragment(position: Int): Fragment {
        val category = fragment.categories[position]
        // The store's avatar-frame tab pages app.headframe2's list through the same categories.
        if (fragment.arguments?.getBoolean("params_avatar_frame") == true)
            return app.headframe2.HeadFrameListFragment().apply { arguments = Bundle().apply { putParcelable("params_data", category) } }
        val child = HeadFrameListFragment()
        val args = Bundle()
        args.putParcelable("params_data", category)
        child.arguments = args
        return child
    }
}

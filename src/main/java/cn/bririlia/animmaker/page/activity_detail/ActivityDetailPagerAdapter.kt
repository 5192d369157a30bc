/*
 * Supplies the two feed pages of the activity detail pager. Each page is a new FeedFragment that
 * receives the host's activityId and a list type through its arguments bundle, so the fragment can
 * be recreated from those arguments alone.
 */
package cn.bririlia.animmaker.page.activity_detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import feed.FeedFragment

class ActivityDetailPagerAdapter(private val activity: ActivityDetailActivity) :
    FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        // First page lists type 2, second page type 1
        val type = if (position == 0) 2 else 1
        val fragment = FeedFragment()
        val bundle = Bundle()
        bundle.putLong("activityId", activity.activityId)
        bundle.putInt("listType", type)
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemCount(): Int {
        return 2
    }
}

package cn.bririlia.animmaker.page.search

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.search.ui.SearchResultFragment
import app.search2.SearchFragment
import search.ui.SearchResultFragment as SearchTabFragment

/**
 * Creates the fragments of the search page's tabs and keeps them on the activity.
 */
class SearchPagerAdapter(private val activity: SearchActivity) :
    FragmentStateAdapter(activity) {
    /**
     * Each call stores a new instance on the activity, so its field always points at the latest
     * fragment made for that position. Every position from 2 up gives a SearchTabFragment and
     * shares one field.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                activity.searchFragment = SearchFragment()
                activity.searchFragment!!
            }
            1 -> {
                activity.searchResultFragment = SearchResultFragment()
                activity.searchResultFragment!!
            }
            else -> {
                activity.searchTabFragment = SearchTabFragment()
                activity.searchTabFragment!!
            }
        }
    }

    /**
     * Page count follows activity.tabTitles, so positions past 1 exist only when it has more than two
     * entries.
     */
    override fun getItemCount(): Int {
        return activity.tabTitles.size
    }
}

package cn.bririlia.animmaker.page.search

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.DispatchListener
import app.drawing2.ClickHandler
import app.mine.ActionCallback
import app.search2.SearchFragment
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.db.SearchRecord
import com.google.android.material.tabs.TabLayoutMediator
import org.litepal.LitePal
import search.SearchBackClearListener
import search.SearchEditorActionListener
import search.SearchHistoryTabs
import search.SearchSubmitListener
import search.SearchTextWatcher
import search.SearchViewModel
import ui.binding.SearchBinding

/**
 * Search users, activities and works. The history panel lists the stored keywords (LitePal
 * SearchRecord, newest first); a search shows the result panel with one tab per kind.
 */
class SearchActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var mViewBinding: SearchBinding

    val viewModel by viewModels<SearchViewModel>()

    /** Tab 0 users, 1 activities, 2 works; SearchPagerAdapter makes one page per title. */
    val tabTitles by lazy { listOf(getString(R.string.search_tab_users), getString(R.string.search_tab_activities), getString(R.string.search_tab_works)) }

    var searchFragment: SearchFragment? = null
    var searchResultFragment: app.search.ui.SearchResultFragment? = null
    var searchTabFragment: search.ui.SearchResultFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = SearchBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        mViewBinding.backButton.setOnClickListener(SearchBackClearListener(this, 0))
        mViewBinding.clearHistoryButton.setOnClickListener(SearchBackClearListener(this, 1))
        mViewBinding.clearButton.setOnClickListener(ClickHandler(this, 16))
        mViewBinding.searchButton.setOnClickListener(SearchSubmitListener(this, 0))
        mViewBinding.searchInput.addTextChangedListener(SearchTextWatcher(this))
        mViewBinding.searchInput.setOnEditorActionListener(SearchEditorActionListener(this))

        mViewBinding.viewPager.adapter = SearchPagerAdapter(this)
        TabLayoutMediator(mViewBinding.tabLayout, mViewBinding.viewPager, SearchHistoryTabs(this)).attach()

        viewModel.refreshEvent.observe(this, SearchHistoryTabs(this))
        viewModel.keyword.observe(this, ActionCallback(this, 9))
        viewModel.clearEvent.observe(this, DispatchListener(this, 11))

        viewModel.records.clear()
        viewModel.records.addAll(LitePal.order("updateTime desc").find(SearchRecord::class.java))
        viewModel.refreshEvent.value = Unit
    }

    /** 1 shows the history panel, 2 the result panel. */
    fun updateState(state: Int) {
        mViewBinding.historyLayout.visibility = if (state == 1) View.VISIBLE else View.GONE
        mViewBinding.resultLayout.visibility = if (state == 2) View.VISIBLE else View.GONE
    }

    fun getSearchContent(): String = mViewBinding.searchInput.text.toString()

    /** One history row; the activity handles its click. */
    fun createKeywordView(keyword: String): View {
        val view = TextView(this)
        view.text = keyword
        val padding = (12 * resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        return view
    }

    /** A tapped history keyword is searched again. */
    override fun onClick(v: View) {
        mViewBinding.searchInput.setText((v as TextView).text)
        mViewBinding.searchButton.performClick()
    }

    companion object {
        const val INIT_FLAG = 0
    }
}

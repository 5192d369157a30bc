package cn.bririlia.animmaker

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.callback.SwitchCallback
import app.callback.UserViewModel
import app.mine.MineFragment
import history.HistoryFragment
import message.MessageFragment
import ui.binding.MainActivityBinding

/**
 * The main screen: a pager of four tabs (0 community, 1 my projects, 2 messages, 3 mine) under a
 * bottom bar. The extra `tag_id` opens a tab directly (1 after a ZIP import, 2 for messages).
 */
class MainActivity : AppCompatActivity() {

    class MainViewModel : ViewModel() {
        /** Set by the projects tab once it has been shown. */
        val historyShown = MutableLiveData(false)
    }

    lateinit var mMainActivityBinding: MainActivityBinding

    val viewModel: MainViewModel by viewModels()

    /** The signed-in user and the unread counts, shared with the tabs. */
    val userViewModel: UserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMainActivityBinding = MainActivityBinding.inflate(layoutInflater)
        setContentView(mMainActivityBinding.root)
        mMainActivityBinding.viewPager.apply {
            isUserInputEnabled = false
            offscreenPageLimit = TAB_COUNT
            adapter = TabAdapter(this@MainActivity)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) = markTab(position)
            })
        }
        tabs().forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        selectTab(intent.getIntExtra("tag_id", DEFAULT_TAB))
        // The messages tab's badge: interaction plus system counts.
        userViewModel.unreadCounts.observe(this, SwitchCallback(this, 0))
    }

    override fun onResume() {
        super.onResume()
        userViewModel.fetchUnreadCounts(true)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("tag_id")) selectTab(intent.getIntExtra("tag_id", DEFAULT_TAB))
    }

    private fun tabs() = mMainActivityBinding.run { listOf(firstTab, secondTab, thirdTab, fourthTab) }

    private fun markTab(index: Int) = tabs().forEachIndexed { i, tab -> tab.isSelected = i == index }

    fun selectTab(index: Int) {
        val page = index.coerceIn(0, TAB_COUNT - 1)
        markTab(page)
        mMainActivityBinding.viewPager.setCurrentItem(page, false)
    }

    /** Each tab's page. */
    private class TabAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount() = TAB_COUNT

        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> app.elvizo.BrivovanFragment()
            1 -> HistoryFragment()
            2 -> MessageFragment()
            else -> MineFragment()
        }
    }

    companion object {
        const val DEFAULT_TAB = 0
        private const val TAB_COUNT = 4
    }
}

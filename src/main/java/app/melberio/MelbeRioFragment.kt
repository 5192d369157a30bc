/*
 * Shows a tabbed pager of four date categories: today, yesterday, this week and this month.
 * onActivityCreated builds the category list first. It then attaches the DatePagerAdapter, the
 * analytics page callback and the tab mediator, all of which read that list by position.
 * onDestroyView detaches the adapter again.
 */
package app.melberio

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.callback.CallbackRouter
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan.DateCategory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.ArrayList
import java.util.Calendar
import ui.binding.TabPagerBinding

class MelbeRioFragment : Fragment(R.layout.tab_pager) {

    companion object {
        const val DEFAULT_PAGE = 0
    }

    lateinit var viewBinding: TabPagerBinding
    /**
     * Filled in onActivityCreated and indexed by position in the adapter and the page listener.
     */
    val categories: ArrayList<DateCategory> = arrayListOf()//分类标签

    private val adapter by lazy { DatePagerAdapter(this) }

    /**
     * 表示onViewCreated和onCreate方法执行结束后执行。
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 初始化视图
        viewBinding = TabPagerBinding.bind(requireView())

        // 构造日期项
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the +1.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Cleared so that a second run does not append another set of four entries.
        categories.clear()
        categories += DateCategory("今日", year, month, day, "today")

        // Going back one day in milliseconds gives yesterday, and this also works across month and
        // year ends.
        calendar.timeInMillis = System.currentTimeMillis() - 24 * 60 * 60 * 1000
        val year2 = calendar.get(Calendar.YEAR)
        val month2 = calendar.get(Calendar.MONTH) + 1
        val day2 = calendar.get(Calendar.DAY_OF_MONTH)
        val code = "${year2}-${month2}-${day2}"
        categories += DateCategory(code, year2, month2, day2, code)

        // The week and month entries carry yesterday's date, not today's.
        categories += DateCategory("本周", year2, month2, day2, "weekBest")
        categories += DateCategory("本月", year2, month2, day2, "monthBest")

        val rvViewPager2 = viewBinding.pager as ViewPager2
        rvViewPager2.adapter = adapter

        // 设置页面改变监听器
        rvViewPager2.registerOnPageChangeCallback(DateTabChangeListener(this))

        val tabLayout = viewBinding.tabLayout as TabLayout
        TabLayoutMediator(tabLayout, viewBinding.pager as ViewPager2, CallbackRouter(this, 0x18)).attach()
    }

    override fun onDestroyView() {
        (viewBinding.pager as ViewPager2).adapter = null
        super.onDestroyView()
    }
}

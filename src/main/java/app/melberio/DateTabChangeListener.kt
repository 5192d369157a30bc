/*
 * Reports each page switch to Umeng analytics with the selected category's date and title.
 */
package app.melberio

import androidx.viewpager2.widget.ViewPager2
import cn.bririlia.animmaker.App
import com.umeng.analytics.MobclickAgent

class DateTabChangeListener(
    private val fragment: MelbeRioFragment,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // This check skips a position beyond the current category list.
        if (position < fragment.categories.size) {
            val category = fragment.categories[position]
            // The date parts are not zero-padded, matching the code string built in
            // MelbeRioFragment.
            val map = mapOf(
                "category" to "${category.year}-${category.month}-${category.day}",
                "name" to category.mTitle
            )
            try {
                MobclickAgent.onEventObject(App.Companion.context, "brivovan_switch", map)
            } catch (th: Exception) {
                th.printStackTrace()
            }
        }
    }
}

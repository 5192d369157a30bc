/*
 * On each page selection, reports the chosen category's id and title to analytics and stores its
 * id under "default_tab".
 */
package app.elvizo

import androidx.viewpager2.widget.ViewPager2
import cn.bririlia.animmaker.App
import com.umeng.analytics.MobclickAgent
import app.brush10.AppSettings

class CategoryPageListener(val host: BrivovanFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Ignores positions past the end of the list, so categories[position] cannot go out of
        // range.
        if (position < host.categories.size) {
            val brivovanCategory = host.categories[position]
            // Analytics errors are printed and swallowed so the tab id below is still stored.
            try {
                MobclickAgent.onEventObject(
                    App.getAppContext(), "brivovan_switch", mapOf(
                        "category" to brivovanCategory.category_id,
                        "name" to brivovanCategory.mTitle
                    )
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // BrivovanFragment reads this id to reopen the same tab next time.
            AppSettings.getInstance(App.getAppContext())
                .storeString("default_tab", brivovanCategory.category_id)
        }
    }
}

/*
 * Keeps exactly one of the three AI pages visible, matching the selected tab position.
 */
package ai.task

import android.view.View
import cn.bririlia.animmaker.page.ai.AiComponentActivity
import com.google.android.material.tabs.TabLayout

/** 三页签切换：切面板显隐；切到「预览」时主动刷新一次 */
class AiTabSelectedListener(val activity: AiComponentActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) = with(activity) {
        pagePrompt.visibility = if (tab.position == 0) View.VISIBLE else View.GONE
        pagePreview.visibility = if (tab.position == 1) View.VISIBLE else View.GONE
        pageSave.visibility = if (tab.position == 2) View.VISIBLE else View.GONE
        // The preview is rebuilt each time its tab is entered, so edits made on other tabs show up
        // there.
        if (tab.position == 1) refreshPreview()
    }
    /**
     * Reselecting the current tab changes nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {}
    override fun onTabUnselected(tab: TabLayout.Tab) {}
}

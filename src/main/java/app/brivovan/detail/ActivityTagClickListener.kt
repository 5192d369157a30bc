/*
 * Handles taps on the detail page's tag row by finding the activity whose name matches the tapped
 * tag text and opening that activity's detail screen. The cross, long-press and drag callbacks do
 * nothing.
 */
package app.brivovan.detail

import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import co.lujun.androidtagview.TagView

class ActivityTagClickListener(val activity: BrivovanDetailActivity) : TagView.OnTagClickListener {
    override fun onTagClick(position: Int, tag: String) {
        // When the work has topics, a tap on the first tag is ignored and only later tags are
        // looked up.
        if (position == 0 && activity.data.topics.isNotEmpty()) {
            return
        }
        var foundActivity: ActivityBean? = null
        // The loop variable shadows the page property only inside the loop body, so the range here
        // and the start call below both still use the page.
        for (activity in activity.activityList) {
            if (activity.getName() == tag) {
                foundActivity = activity
                break
            }
        }
        // A tag with no matching name opens nothing.
        if (foundActivity != null) {
            ActivityDetailActivity.start(activity, foundActivity.getId())
        }
    }

    override fun onTagCrossClick(p0: Int) {
    }

    override fun onTagLongClick(p0: Int, p1: String?) {
    }

    override fun onSelectedTagDrag(p0: Int, p1: String?) {
    }
}

package app.brivovan.detail

import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import co.lujun.androidtagview.a_2

class ActivityTagClickListener(val activity: BrivovanDetailActivity) : a_2.b_2 {
    override fun c(position: Int, tag: String) {
        if (position == 0 && activity.mData.topics.isNotEmpty()) {
            return
        }
        var foundActivity: ActivityBean? = null
        for (activity in activity.activityList) {
            if (activity.getName() == tag) {
                foundActivity = activity
                break
            }
        }
        if (foundActivity != null) {
            ActivityDetailActivity.start(activity, foundActivity.getId())
        }
    }

    override fun b(p0: Int) {
    }

    override fun a(p0: Int, p1: String?) {
    }

    override fun d(p0: Int, p1: String?) {
    }
}

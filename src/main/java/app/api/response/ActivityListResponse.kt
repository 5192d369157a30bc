/*
 * Gson model for one page of activities: the ActivityBean items, a private total count and a
 * more-pages flag.
 */
package app.api.response

import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import com.google.gson.annotations.SerializedName

class ActivityListResponse : BaseResponse() {
    @SerializedName("result")
    lateinit var result: ActivityPage

    class ActivityPage {
        @SerializedName("total")
        private val total: Int = 0

        @SerializedName("lists")
        val lists: List<ActivityBean> = emptyList()

        /**
         * An absent "next" key leaves this true, because the no-arg constructor's initializer runs
         * before Gson sets fields.
         */
        @SerializedName("next")
        val isNext: Boolean = true
    }
}

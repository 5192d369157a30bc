/*
 * Parses MessageBean items under result in the same total, lists and next shape as BrivovanPage;
 * next reads true when omitted.
 */
package app.api.response

import cn.bririlia.animmaker.bean.MessageBean
import com.google.gson.annotations.SerializedName

class MessageListResp : BaseResponse() {

    @SerializedName("result")
    lateinit var result: MessageList

    class MessageList {
        @SerializedName("total")
        var total = 0

        @SerializedName("lists")
        val lists: List<MessageBean> = emptyList()

        @SerializedName("next")
        val next: Boolean = true
    }
}

/*
 * Gson model for one page of CollectionBean messages with a more-pages flag; nothing shown reads
 * the private total.
 */
package app.api.response

import app.brushes2.CollectionBean
import com.google.gson.annotations.SerializedName

class MessageListResponse : BaseResponse() {
    @SerializedName("result")
    lateinit var result: MessageList

    class MessageList {
        @SerializedName("total")
        private val total: Int = 0

        @SerializedName("lists")
        val lists: List<CollectionBean> = emptyList()

        @SerializedName("next")
        val isNext: Boolean = true
    }
}

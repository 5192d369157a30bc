/*
 * Gson shape of a collection list reply: result is one page with the total, that page's
 * collections and whether another page follows.
 */
package app.api.response

import app.brushes2.CollectionBean
import com.google.gson.annotations.SerializedName

class CollectionListResponse : BaseResponse() {
    @SerializedName("result")
    lateinit var result: CollectionPage

    class CollectionPage {
        @SerializedName("total")
        val total: Int = 0

        @SerializedName("lists")
        val lists: List<CollectionBean> = emptyList()

        /**
         * A reply without next leaves this true.
         */
        @SerializedName("next")
        val isNext: Boolean = true
    }
}

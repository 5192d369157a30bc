/*
 * Holds a nullable UnReadMsg with two Int counts; every constructor parameter has a default, so
 * Gson can build it with zeros.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class UnReadMsgResp : BaseResponse() {
    @SerializedName("result")
    var result: UnReadMsg? = null

    data class UnReadMsg(
        @SerializedName("hd")
        var hd: Int = 0,
        @SerializedName("system")
        var system: Int = 0
    ) {
        override fun toString(): String {
            return "UnReadMsg(hd=$hd, system=$system)"
        }
    }
}

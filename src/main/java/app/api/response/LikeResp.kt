/*
 * Parses a result whose like flag reads false when the key is omitted.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class LikeResp : BaseResponse() {

    @SerializedName("result")
    lateinit var result: LikeResult

    class LikeResult {
        @SerializedName("like")
        var like = false
    }
}

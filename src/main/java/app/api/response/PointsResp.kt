/*
 * Reads an Int points value nested under result, zero when the key is missing.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class PointsResp : BaseResponse() {
    @SerializedName("result")
    lateinit var result: PointsResult

    class PointsResult {
        @SerializedName("points")
        var points: Int = 0
    }
}

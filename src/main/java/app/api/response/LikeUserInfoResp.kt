/*
 * Wraps LikeUserInfoData under result; lateinit, so an absent result throws on read.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class LikeUserInfoResp : BaseResponse() {
    @SerializedName("result")
    lateinit var result: LikeUserInfoData
}

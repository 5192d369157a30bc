/*
 * Wraps one BrivovanDetail under result; reading it unparsed throws.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class BrivovanDetailResp : BaseResponse() {
    @SerializedName("result")
    lateinit var result: BrivovanListsResp.BrivovanDetail
}

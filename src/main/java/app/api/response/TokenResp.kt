/*
 * Reads token from the top level, not from a result object.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class TokenResp : BaseResponse() {
    @SerializedName("token")
    lateinit var token: String
}

/*
 * Holds an optional result with a token and a key, both empty strings by default; result stays
 * null when absent.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class KeyTokenResp : BaseResponse() {

    @SerializedName("result")
    var result: KeyToken? = null

    class KeyToken {
        @SerializedName("token")
        var token: String = ""

        @SerializedName("key")
        var key: String = ""
    }
}

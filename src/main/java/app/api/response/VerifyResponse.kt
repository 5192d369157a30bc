/*
 * Gson model whose "result" pairs a hash key with an image URL; reading the lateinit result throws
 * if that key was absent.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class VerifyResponse : BaseResponse() {

    @SerializedName("result")
    lateinit var result: Verify

    data class Verify(
        @SerializedName("hashkey") val hashkey: String,
        @SerializedName("image_url") val imageUrl: String,
    )

}

/*
 * Gson model whose "result" carries two color strings, one for nicknames and one for comment text;
 * toString labels the pair Result.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class ColorResponse : BaseResponse() {
    @SerializedName("result")
    lateinit var result: ColorInfo

    data class ColorInfo(
        @SerializedName("nickColor")
        val nickColor: String,

        @SerializedName("commentColor")
        val commentColor: String
    ) {
        override fun toString(): String = "Result(nickColor=$nickColor, commentColor=$commentColor)"
    }
}

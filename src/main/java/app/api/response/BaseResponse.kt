package app.api.response

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("code")
    var code: Int = 0
        private set

    /** The server's message text ("msg"), shown on some failures. */
    @SerializedName("msg")
    var msg: String = ""

    val isTokenExpired: Boolean
        get() = code == 10001

    val isSuccess: Boolean
        get() = code == 200

    val isBanned: Boolean
        get() = code == 988
}

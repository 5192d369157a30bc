/*
 * Gson model for user info, a private me flag and a balance, which keep their defaults when their
 * JSON keys are absent.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class UserInfoResponse : BaseResponse() {
    @SerializedName("result")
    lateinit var result: UserInfo

    data class UserInfo(
        @SerializedName("me")
        private val me: Boolean = false,

        @SerializedName("balance")
        val balance: Int = 0
    ) {
        override fun toString(): String = "Result(me=$me, balance=$balance)"
    }
}

/*
 * Gson model for a login reply whose "result" object carries an optional token, an admin flag and
 * optional per-action admin permissions.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class LoginResponse : BaseResponse() {

    @SerializedName("result")
    lateinit var result: LoginResult

    class LoginResult {
        @SerializedName("token")
        val token: String? = null

        @SerializedName("isAdmin")
        val isAdmin: Boolean = false

        @SerializedName("adminAction")
        val adminAction: AdminAction? = null
    }

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves any
     * permission missing from the JSON false.
     */
    data class AdminAction(
        @SerializedName("del") val del: Boolean = false,
        @SerializedName("hold_activity") val holdActivity: Boolean = false,
        @SerializedName("recommend") val recommend: Boolean = false,
        @SerializedName("super") val superAdmin: Boolean = false,
    )

}

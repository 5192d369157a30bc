/*
 * Gson model for a user-profile reply whose optional "result" holds profile, points, token and
 * display fields, reusing the login reply's admin permission type.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class UserInfoResponse2 : BaseResponse() {

    /**
     * Nullable with a null default, so a reply without "result" leaves null here instead of an
     * access that fails.
     */
    @SerializedName("result")
    var result: UserInfo? = null

    class UserInfo {
        @SerializedName("name")
        val name: String? = null

        @SerializedName("avatar")
        val avatar: String? = null

        @SerializedName("openid")
        val openid: String? = null

        @SerializedName("points")
        val points: Int = 0

        @SerializedName("token")
        val token: String? = null

        @SerializedName("isAdmin")
        val isAdmin: Boolean = false

        @SerializedName("phoneNumber")
        val phoneNumber: String? = null

        @SerializedName("headFrame")
        val headFrame: String? = null

        @SerializedName("nickNameNewColor")
        val nickNameNewColor: String? = null

        /**
         * Nullable Boolean, unlike isAdmin, so an absent key stays null and can be told apart from
         * false.
         */
        @SerializedName("isForbidden")
        val isForbidden: Boolean? = null

        @SerializedName("adminAction")
        val adminAction: LoginResponse.AdminAction? = null
    }

}

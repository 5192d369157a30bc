/*
 * Parses a user profile under a nullable result; text fields are nullable, and most counts default
 * to zero.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class UserInfoResp : BaseResponse() {
    @SerializedName("result")
    var result: UserInfo? = null

    class UserInfo {
        @SerializedName("name")
        var name: String? = null
        @SerializedName("avatar")
        var avatar: String? = null
        @SerializedName("fansCount")
        var fansCount: Int = 0
        @SerializedName("followCount")
        var followCount: Int = 0
        @SerializedName("isFollow")
        var isFollow: Boolean = false
        @SerializedName("profile")
        var profile: String? = null
        /**
         * Nullable unlike the other counts, so a missing key reads as null rather than 0.
         */
        @SerializedName("worksCount")
        var worksCount: Int? = null
        @SerializedName("likesTotal")
        var likesTotal = 0
        /**
         * Keyed nickNameNewColor, not the nickNameColor key the work classes use.
         */
        @SerializedName("nickNameNewColor")
        var nickNameNewColor: String? = null
        @SerializedName("points")
        var points = 0
        @SerializedName("headFrame")
        var headFrame: String? = null
    }
}

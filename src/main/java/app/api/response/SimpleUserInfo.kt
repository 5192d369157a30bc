/*
 * Holds an openid, name and avatar; the data class compares all three, and toString labels openid
 * as openId.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class SimpleUserInfo(
    @SerializedName("openid")
    val openid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("avatar")
    val avatar: String
) {

    override fun toString(): String {
        return "SimpleUserInfo(openId=$openid, name=$name, avatar=$avatar)"
    }
}

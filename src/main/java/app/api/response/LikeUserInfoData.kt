/*
 * Holds a list of SimpleUserInfo with total and next; toString prints next under the label
 * hasNext.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class LikeUserInfoData(
    @SerializedName("lists")
    var lists: List<SimpleUserInfo>,
    @SerializedName("total")
    var total: Int,
    @SerializedName("next")
    var next: Boolean
) {

    override fun toString(): String {
        return "LikeUserInfoData(lists=$lists, total=$total, hasNext=${next})"
    }
}

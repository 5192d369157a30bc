/*
 * Holds a login response parsed by Gson. Each @SerializedName key equals its property name, so the
 * snake_case JSON fields map one to one.
 */
package app.brushes2

import com.google.gson.annotations.SerializedName

/**
 * expires_in is held as a String, while expires_time is a Long.
 */
data class QqLoginInfo(
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("authority_cost")
    val authority_cost: Int,
    @SerializedName("expires_in")
    val expires_in: String,
    @SerializedName("expires_time")
    val expires_time: Long,
    @SerializedName("login_cost")
    val login_cost: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("openid")
    val openid: String,
    @SerializedName("pay_token")
    val pay_token: String,
    @SerializedName("pf")
    val pf: String,
    @SerializedName("pfkey")
    val pfkey: String,
    @SerializedName("query_authority_cost")
    val query_authority_cost: Int,
    @SerializedName("ret")
    val ret: Int
)

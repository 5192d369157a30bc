/*
 * Gson data holder that maps a user-profile JSON object field by field, with Kotlin property names
 * written exactly as the snake_case JSON keys.
 */
package app.brushes2

import com.google.gson.annotations.SerializedName

/**
 * Only gender_type, is_lost and ret have defaults of 0. Every other property is a non-null String
 * that Kotlin callers must pass. The class checks none of the values, including ret and msg.
 */
data class QqUserInfo(
    @SerializedName("city") var city: String,
    @SerializedName("constellation") var constellation: String,
    @SerializedName("figureurl") var figureurl: String,
    @SerializedName("figureurl_1") var figureurl_1: String,
    @SerializedName("figureurl_2") var figureurl_2: String,
    @SerializedName("figureurl_qq") var figureurl_qq: String,
    @SerializedName("figureurl_qq_1") var figureurl_qq_1: String,
    @SerializedName("figureurl_qq_2") var figureurl_qq_2: String,
    @SerializedName("figureurl_type") var figureurl_type: String,
    @SerializedName("gender") var gender: String,
    @SerializedName("gender_type") var gender_type: Int = 0,
    @SerializedName("is_lost") var is_lost: Int = 0,
    @SerializedName("is_yellow_vip") var is_yellow_vip: String,
    @SerializedName("is_yellow_year_vip") var is_yellow_year_vip: String,
    @SerializedName("level") var level: String,
    @SerializedName("msg") var msg: String,
    @SerializedName("nickname") var nickname: String,
    @SerializedName("province") var province: String,
    @SerializedName("ret") var ret: Int = 0,
    @SerializedName("vip") var vip: String,
    @SerializedName("year") var year: String,
    @SerializedName("yellow_vip_level") var yellow_vip_level: String
)

/*
 * Gson model for a push payload with a title, a subtitle and a jump link.
 */
package app.push.model

import com.google.gson.annotations.SerializedName

data class CustomPush(
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("jumpLink") val jumpLink: String
)

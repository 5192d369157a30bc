/*
 * Serializable topic record for Gson: the JSON key "tType" maps to the property type, and every
 * field defaults to 0 or an empty string.
 */
package app.brushes2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TopicBean(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("update") val update: Long = 0,
    @SerializedName("tType") val type: Int = 0
) : Serializable

/*
 * Gson-mapped project settings: title, width, height, fps, a frame order list and a bg string,
 * each serialized under its property name.
 */
package app.legacy

import com.google.gson.annotations.SerializedName

data class OldProjectConfig(
    @SerializedName("title")
    var title: String,
    @SerializedName("width")
    var width: Int,
    @SerializedName("height")
    var height: Int,
    @SerializedName("fps")
    var fps: Int,
    @SerializedName("frameOrder")
    var frameOrder: MutableList<Int>,
    @SerializedName("bg")
    var bg: String
)

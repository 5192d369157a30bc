package app.model.component

import com.google.gson.annotations.SerializedName

import java.util.UUID

/**
 *  组件(元件)的bean
 */
data class ComponentBean(
    @SerializedName("id")
    val componentId: String = UUID.randomUUID().toString(),
    @SerializedName("n")
    var name: String = "元件",
    @SerializedName("w")
    val width: Int = 0,
    @SerializedName("h")
    val height: Int = 0,
    @SerializedName("p")
    val parts: MutableList<ComponentPart> = arrayListOf(),
    @SerializedName("f")
    val frames: MutableList<ComponentFrame> = arrayListOf(),
    @SerializedName("src")
    val sourceId: String = ""
)

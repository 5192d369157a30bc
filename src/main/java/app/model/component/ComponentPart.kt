package app.model.component

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * 部件模型。
 * pivotX/Y 是部件的旋转中心。
 */
data class ComponentPart(
    @SerializedName("id") val partId: String = UUID.randomUUID().toString(),
    @SerializedName("n") var name: String = "部件",
    /** X 旋转中心，默认 0 */
    @SerializedName("px") var pivotX: Float = 0f,
    /** Y 旋转中心，默认 0 */
    @SerializedName("py") var pivotY: Float = 0f
)

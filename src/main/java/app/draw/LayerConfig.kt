/*
 * A layer list, stored under JSON key "a", starting with one LayerInfo.
 */
package app.draw

import cn.bririlia.animmaker.page.edit.layer.LayerInfo
import com.google.gson.annotations.SerializedName

data class LayerConfig(
    @SerializedName("a") val layers: MutableList<LayerInfo> = arrayListOf(LayerInfo()),
)

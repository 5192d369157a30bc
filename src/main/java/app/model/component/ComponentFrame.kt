/*
 * One frame of a component, holding poses keyed by string, which Gson serializes under "p".
 */
package app.model.component

import cn.bririlia.animmaker.page.edit.component.PoseInfo

import com.google.gson.annotations.SerializedName

data class ComponentFrame(
    @SerializedName("p")
    val poses: Map<String, PoseInfo> = mutableMapOf()
)

/*
 * Gson-mapped layer settings: parallel lists of layer order and layer alpha.
 */
package app.legacy

import com.google.gson.annotations.SerializedName

data class OldLayerConfig(
    @SerializedName("layerOrder")
    var layerOrder: MutableList<Int>,
    @SerializedName("layerAlpha")
    var layerAlpha: MutableList<Int>
)

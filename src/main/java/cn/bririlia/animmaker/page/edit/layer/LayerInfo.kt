/*
 * Describes one drawing layer: alpha, id, name, selection, lock, clip, visibility, type, component
 * id, a map of poses by key and an optional transform array. equals and hashCode compare by value,
 * including the array's contents. copy makes an independent map and array. Parcel round-trips
 * write the scalar fields in a fixed order, then a pose count followed by that many key and pose
 * pairs, then the transform array, and createFromParcel reads them back in the same order.
 */
package cn.bririlia.animmaker.page.edit.layer

import android.os.Parcel
import android.os.Parcelable
import cn.bririlia.animmaker.page.edit.component.PoseInfo
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Each instance built without a layerId gets a fresh random UUID, and new layers start with visible
 * set to true.
 */
class LayerInfo(
    @SerializedName("b")
    var alpha: Int = 255,
    //当前图层的id
    @SerializedName("c")
    val layerId: String = UUID.randomUUID().toString(),
    //图层名称
    @SerializedName("d")
    var layerName: String = "图层",
    //选中图层
    @SerializedName("f")
    var selected: Boolean = false,
    @SerializedName("lockAlpha")
    var lockAlpha: Boolean = false,
    @SerializedName("clip")
    var clip: Boolean = false,
    @SerializedName("h")
    var visible: Boolean = true,
    //图层类型
    @SerializedName("t")
    var type: Int = 0,
    //标注图层的类型Id
    @SerializedName("cid")
    var componentId: String = "",
    @SerializedName("poses")
    var poses: MutableMap<String, PoseInfo> = mutableMapOf(),
    //变换数据，没有时为空
    @SerializedName("lt")
    var layerTransform: FloatArray? = null
) : Parcelable {
    /**
     * Only type 1 counts as a component layer; 0, the default, and every other value do not.
     */
    val isComponentLayer: Boolean
        get() {
            return this.type == 1
        }

    /**
     * The copy keeps the same layerId instead of drawing a new UUID, so copy() == original holds
     * until either side changes. Each pose is stored in the copy's own map as the result of
     * PoseInfo.copy(), and the transform is cloned, so editing the copy's map or array leaves the
     * original's untouched.
     */
    fun copy(): LayerInfo {
        return LayerInfo(alpha,layerId, layerName, selected, lockAlpha, clip, visible,type, componentId).also { newLayer ->
            this.poses.forEach { (key, value) -> newLayer.poses[key] = value.copy() }
            layerTransform?.also { newLayer.layerTransform = it.clone() }
        }
    }

    override fun toString(): String {
        return "LayerInfo(layerId='$layerId', layerName='$layerName', isSelected=$selected)"
    }

    override fun equals(other: Any?): Boolean {
        return if (other == null) {
            false
        } else {
            if (this === other) {
                true
            } else {
                // contentEquals on the nullable array treats two nulls as equal and compares
                // elements rather than array identity. The poses maps are compared entry by entry
                // through PoseInfo equality.
                other is LayerInfo && this.alpha == other.alpha && this.layerId == other.layerId && this.layerName == other.layerName && this.selected == other.selected && this.lockAlpha == other.lockAlpha && this.clip == other.clip && this.visible == other.visible && this.type == other.type && this.componentId == other.componentId && this.poses == other.poses && this.layerTransform.contentEquals(other.layerTransform)
            }
        }
    }

    /**
     * Uses the same fields as equals, and contentHashCode for the array, so equal layers always
     * hash alike. A null transform contributes 0.
     */
    override fun hashCode(): Int {
        var result = alpha
        result = 31 * result + layerId.hashCode()
        result = 31 * result + layerName.hashCode()
        result = 31 * result + (if (selected) 1 else 0)
        result = 31 * result + (if (lockAlpha) 1 else 0)
        result = 31 * result + (if (clip) 1 else 0)
        result = 31 * result + (if (visible) 1 else 0)
        result = 31 * result + this.type
        result = 31 * result + componentId.hashCode()
        result = 31 * result + poses.hashCode()
        result = 31 * result + (layerTransform?.contentHashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(alpha)
        out.writeString(layerId)
        out.writeString(layerName)
        out.writeInt(if (selected) 1 else 0)
        out.writeInt(if (lockAlpha) 1 else 0)
        out.writeInt(if (clip) 1 else 0)
        out.writeInt(if (visible) 1 else 0)
        out.writeInt(this.type)
        out.writeString(componentId)
        // The count is written even when it is 0, so the reader always knows how many key and pose
        // pairs follow before the transform array.
        out.writeInt(poses.size)
        if (poses.isNotEmpty()) {
            poses.forEach {
                out.writeString(it.key)
                it.value.writeToParcel(out, flags)
            }
        }
        // writeFloatArray also accepts null, and createFloatArray on the reading side then returns
        // null, so a layer without a transform round-trips as null.
        out.writeFloatArray(layerTransform)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LayerInfo> {
            override fun createFromParcel(parcel: Parcel) =
                parcel.let {
                    val alpha = it.readInt()
                    val layerId = it.readString()
                    val layerName = it.readString()
                    val isSelected = it.readInt() != 0
                    val lockAlpha = it.readInt() != 0
                    val clip = it.readInt() != 0
                    val visible = it.readInt() != 0
                    val type = it.readInt()
                    val cid = it.readString()
                    var size = it.readInt()
                    // The LinkedHashMap keeps the pose entries in parcel order. Its nullable key
                    // type is cast to MutableMap<String, PoseInfo> below.
                    val poses = LinkedHashMap<String?, PoseInfo>(size)
                    // Pre-decrement runs the body exactly size times: with size 2 it runs for 1
                    // and 0 and stops at -1, and with size 0 it does not run.
                    while (--size > -1) {
                        val k = it.readString()
                        val v = PoseInfo.CREATOR.createFromParcel(it)
                        poses[k] = v
                    }
                    val layerTransform = it.createFloatArray()
                    // A null id, name or component id read from the parcel throws here through !!.
                    LayerInfo(
                        alpha,
                        layerId!!,
                        layerName!!,
                        isSelected,
                        lockAlpha,
                        clip,
                        visible,
                        type,
                        cid!!,
                        poses as MutableMap<String, PoseInfo>,
                        layerTransform
                    )
                }

            override fun newArray(size: Int): Array<LayerInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

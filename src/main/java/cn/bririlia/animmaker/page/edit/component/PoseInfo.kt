package cn.bririlia.animmaker.page.edit.component

import android.os.Parcel
import android.os.Parcelable

/**
 * The pose of one part of a component on a layer: offset, rotation and scale about the part's
 * opaque centre, a hidden flag, and an optional 3x3 part matrix. copy() clones the matrix so a
 * copied pose can be edited on its own.
 */
class PoseInfo(
    var offsetX: Float = 0f,
    var offsetY: Float = 0f,
    var rotation: Float = 0f,
    var scale: Float = 1f,
    var isHidden: Boolean = false,
    var matrixValues: FloatArray? = null
) : Parcelable {

    fun copy(): PoseInfo {
        return PoseInfo(offsetX, offsetY, rotation, scale, isHidden, matrixValues?.clone())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PoseInfo && offsetX == other.offsetX && offsetY == other.offsetY && rotation == other.rotation &&
            scale == other.scale && isHidden == other.isHidden && matrixValues.contentEquals(other.matrixValues)
    }

    override fun hashCode(): Int {
        var result = offsetX.hashCode()
        result = 31 * result + offsetY.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + (if (isHidden) 1 else 0)
        result = 31 * result + (matrixValues?.contentHashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(offsetX)
        out.writeFloat(offsetY)
        out.writeFloat(rotation)
        out.writeFloat(scale)
        out.writeInt(if (isHidden) 1 else 0)
        out.writeFloatArray(matrixValues)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PoseInfo> {
            override fun createFromParcel(parcel: Parcel): PoseInfo {
                return PoseInfo(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt() != 0,
                    parcel.createFloatArray()
                )
            }

            override fun newArray(size: Int): Array<PoseInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Describes a canvas with pixel width and height, ratio parts, a name, and the mutable isSelect
 * and createType. It moves through Gson and through a Parcel. writeToParcel writes six ints and
 * one string in declaration order, and createFromParcel reads them back positionally in that
 * order.
 */
package cn.bririlia.animmaker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CanvasSizeBean(
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("ratioW") val ratioW: Int,
    @SerializedName("ratioH") val ratioH: Int,
    @SerializedName("name") val name: String = "",
    @SerializedName("isSelect") var isSelect: Boolean = false,
    @SerializedName("createType") var createType: Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(ratioW)
        dest.writeInt(ratioH)
        dest.writeString(name)
        // isSelect is stored as 1 or 0 and read back as true for any non-zero value. Because
        // isSelect and createType are var, the parcel holds their values as they were at the
        // moment of writing.
        dest.writeInt(if (isSelect) 1 else 0)
        dest.writeInt(createType)
    }

    companion object CREATOR : Parcelable.Creator<CanvasSizeBean> {
        override fun createFromParcel(dest: Parcel): CanvasSizeBean {
            return CanvasSizeBean(
                dest.readInt(),
                dest.readInt(),
                dest.readInt(),
                dest.readInt(),
                dest.readString()!!,
                dest.readInt() != 0,
                dest.readInt()
            )
        }

        override fun newArray(size: Int): Array<CanvasSizeBean?> {
            return arrayOfNulls<CanvasSizeBean?>(size)
        }
    }
}

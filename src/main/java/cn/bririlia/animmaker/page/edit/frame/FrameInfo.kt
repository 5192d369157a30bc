/*
 * Holds one animation frame's id, name, selection flag, repeat count and interpolation flag. It
 * can be stored through Gson under short keys or passed through an Android Parcel, where booleans
 * are written as 1 or 0.
 */
package cn.bririlia.animmaker.page.edit.frame

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FrameInfo(
    @SerializedName("a")
    val frameId: String,
    @SerializedName("b")
    var frameName: String = "",
    //选中帧，多帧操作时，标记帧的选择状态
    @SerializedName("c")
    var isSelected: Boolean = false,
    @SerializedName("d")
    var repeat: Int = 1,
    @SerializedName("f")
    val isFrameInterpolation: Boolean = false
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(frameId)
        out.writeString(frameName)
        out.writeInt(if (isSelected) 1 else 0)
        out.writeInt(repeat)
        out.writeInt(if (isFrameInterpolation) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FrameInfo> = object : Parcelable.Creator<FrameInfo> {
            // Reads must follow the exact order used in writeToParcel. A null string at either
            // read throws through !!, and any nonzero int reads back as true.
            override fun createFromParcel(parcel: Parcel): FrameInfo =
                FrameInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<FrameInfo?> = arrayOfNulls(size)
        }
    }
}

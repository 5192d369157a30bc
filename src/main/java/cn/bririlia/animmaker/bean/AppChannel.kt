/*
 * Carries a channel name and an isNewest flag, read by Gson and passed as a Parcelable, with the
 * name written first and the flag second.
 */
package cn.bririlia.animmaker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppChannel(
    @SerializedName("name") val name: String,
    @SerializedName("isNewest") val isNewest: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (isNewest) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppChannel> {
        /**
         * The name is asserted non-null with !!, so a null name in the parcel throws, and any
         * non-zero int reads as isNewest true.
         */
        override fun createFromParcel(parcel: Parcel): AppChannel {
            return AppChannel(
                parcel.readString()!!,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<AppChannel?> = arrayOfNulls(size)
    }
}

/*
 * Describes an available app update, parsed from JSON through Gson names and parcelled by hand.
 * The channel list is written as a count followed by each channel's own parcel data, and the
 * reader uses that count to rebuild the list, so writer and reader must keep the same field order.
 */
package cn.bririlia.animmaker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class  UpgradeInfo(@SerializedName("newVersion") val newVersion: Int,
                        @SerializedName("newVersionName") val newVersionName: String,
                        @SerializedName("downloadUrl") val downloadUrl: String,
                        @SerializedName("description") val description: String,
                        @SerializedName("channels") val channels: List<AppChannel>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeInfo> = object : Parcelable.Creator<UpgradeInfo> {
            override fun createFromParcel(parcel: Parcel): UpgradeInfo {
                return UpgradeInfo(parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt().run {
                            // The count read just before sizes the list; with two channels the
                            // loop calls AppChannel's creator twice and returns a two-element
                            // list, and a count of zero yields an empty list.
                            val list = ArrayList<AppChannel>(this)
                            for (i in 0 until this) {
                                list.add(AppChannel.CREATOR.createFromParcel(parcel))
                            }
                            list
                        }
                )
            }

            override fun newArray(size: Int): Array<UpgradeInfo?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(newVersion)
        out.writeString(newVersionName)
        out.writeString(downloadUrl)
        out.writeString(description)
        out.writeInt(channels.size)
        for (channel: AppChannel in channels) {
            // Each channel writes itself with the same flags, right after the size prefix that
            // createFromParcel reads first.
            channel.writeToParcel(out, flags)
        }
    }
}

/*
 * Carries one message entry, parsed from JSON through Gson's serialized names and passed between
 * Android components as a Parcelable. writeToParcel flattens the nine fields in declaration order,
 * and CREATOR rebuilds an instance by reading them back in that same order, so both sides must
 * change together.
 */
package cn.bririlia.animmaker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Only isRead is a var, so a received message can be marked read in place while the rest stays
 * fixed at construction.
 */
data class MessageBean(@SerializedName("from_user_name") val fromUserName: String,
                       @SerializedName("from_user_avatar") val fromUserAvatar: String,
                       @SerializedName("from_user_openId") val fromUserId: String,
                       @SerializedName("action") val action: Int,
                       @SerializedName("content") val content: String,
                       @SerializedName("isRead") var isRead: Boolean,
                       @SerializedName("brivovanId") val brivovanId: Long,
                       @SerializedName("brivovanCover") val brivovanCover: String,
                       @SerializedName("times") val times: Long
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageBean> = object : Parcelable.Creator<MessageBean> {
            override fun createFromParcel(parcel: Parcel): MessageBean {
                // Reads must mirror writeToParcel one for one (the strings, the action int, the
                // read flag, then the longs), because a Parcel stores no field names.
                return MessageBean(parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readLong())
            }

            override fun newArray(size: Int): Array<MessageBean?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fromUserName)
        out.writeString(fromUserAvatar)
        out.writeString(fromUserId)
        out.writeInt(action)
        out.writeString(content)
        // The flag travels as an int, 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (isRead) 1 else 0)
        out.writeLong(brivovanId)
        out.writeString(brivovanCover)
        out.writeLong(times)
    }
}

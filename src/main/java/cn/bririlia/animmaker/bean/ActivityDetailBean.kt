/*
 * Holds an activity's details as Gson reads them through the SerializedName keys, and passes them
 * between Android components as a Parcelable. writeToParcel writes the ten fields in declaration
 * order, and CREATOR reads them back in that same order. Any field that is added or reordered must
 * change on both sides together.
 */
package cn.bririlia.animmaker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActivityDetailBean(
    @SerializedName("name") val name: String,
    @SerializedName("introduce") val introduce: String,
    @SerializedName("banner") val banner: String,
    @SerializedName("publisherName") val publisherName: String,
    @SerializedName("publisherAvatar") private val publisherAvatar: String,
    @SerializedName("publisherOpenid") private val publisherOpenid: String,
    @SerializedName("startTime") val startTime: Long,
    @SerializedName("endTime") val endTime: Long,
    @SerializedName("show") private val show: Boolean,
    @SerializedName("rules") val rules: String,
) : Parcelable {
    /**
     * The no-argument constructor fills empty strings, startTime 0, endTime -1 and show true.
     */
    constructor() : this("", "", "", "", "", "", 0, -1, true, "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(introduce)
        parcel.writeString(banner)
        parcel.writeString(publisherName)
        parcel.writeString(publisherAvatar)
        parcel.writeString(publisherOpenid)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        // The Boolean travels as an int, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (show) 1 else 0)
        parcel.writeString(rules)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActivityDetailBean> {
        /**
         * Each readString result is cast to a non-null String, so a null in any string slot throws
         * when the parcel is read.
         */
        override fun createFromParcel(parcel: Parcel): ActivityDetailBean = ActivityDetailBean(
            parcel.readString() as String,
            parcel.readString() as String,
            parcel.readString() as String,
            parcel.readString() as String,
            parcel.readString() as String,
            parcel.readString() as String,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readString() as String,
        )

        override fun newArray(size: Int): Array<ActivityDetailBean?> = arrayOfNulls(size)
    }
}

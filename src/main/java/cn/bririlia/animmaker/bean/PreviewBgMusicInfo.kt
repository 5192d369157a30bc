/*
 * Describes a background music track for preview by its file path and a start and end time,
 * parcelled as one string and two longs in that order.
 */
package cn.bririlia.animmaker.bean

import android.os.Parcel
import android.os.Parcelable

data class PreviewBgMusicInfo(val musicPath: String,
                              val startTime: Long,
                              val endTime: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewBgMusicInfo> = object : Parcelable.Creator<PreviewBgMusicInfo> {
            override fun createFromParcel(parcel: Parcel): PreviewBgMusicInfo {
                // Order matches writeToParcel: path, then startTime, then endTime, so swapping the
                // two longs would silently exchange the bounds.
                return PreviewBgMusicInfo(parcel.readString(),
                        parcel.readLong(),
                        parcel.readLong())
            }

            override fun newArray(size: Int): Array<PreviewBgMusicInfo?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(musicPath)
        out.writeLong(startTime)
        out.writeLong(endTime)
    }

}

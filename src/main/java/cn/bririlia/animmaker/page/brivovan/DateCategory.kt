/*
 * Holds a titled date (year, month, day) plus a key string, and makes it Parcelable so it can be
 * put in a Bundle or Intent; writeToParcel and createFromParcel must keep the same field order.
 */
package cn.bririlia.animmaker.page.brivovan

import android.os.Parcel
import android.os.Parcelable

data class DateCategory(
    val mTitle: String,
    val year: Int,
    val month: Int,
    val day: Int,
    val key: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mTitle)
        dest.writeInt(year)
        dest.writeInt(month)
        dest.writeInt(day)
        dest.writeString(key)
    }

    companion object CREATOR : Parcelable.Creator<DateCategory> {

        override fun createFromParcel(source: Parcel): DateCategory {
            // Reads fields back in write order; a null title or key in the parcel throws at the
            // non-null assertion.
            return DateCategory(source.readString()!!, source.readInt(), source.readInt(), source.readInt(), source.readString()!!)
        }

        override fun newArray(size: Int): Array<DateCategory?> {
            return arrayOfNulls(size)
        }
    }
}

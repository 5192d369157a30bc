/*
 * Holds one HeadFrame entry: an id, author fields, a name, source and preview URLs, a price,
 * userCounts and update. Gson reads it by the SerializedName keys, and it passes between
 * components as a Parcelable. writeToParcel writes one long, six strings and three ints in
 * declaration order, and CREATOR reads them back in exactly that order.
 */
package cn.bririlia.animmaker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HeadFrame(
    @SerializedName("id") val id: Long,
    @SerializedName("author") val author: String,
    @SerializedName("authorId") val authorId: String,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("name") val name: String,
    @SerializedName("sourceUrl") val sourceUrl: String,
    @SerializedName("previewUrl") val previewUrl: String?,
    @SerializedName("price") val price: Int,
    @SerializedName("userCounts") val userCounts: Int,
    @SerializedName("update") val update: Int
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(author)
        dest.writeString(authorId)
        dest.writeString(avatar)
        dest.writeString(name)
        dest.writeString(sourceUrl)
        // previewUrl is the only nullable field, so null may be written here, and the reader
        // accepts it without an assertion.
        dest.writeString(previewUrl)
        dest.writeInt(price)
        dest.writeInt(userCounts)
        dest.writeInt(update)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeadFrame> {
        override fun createFromParcel(parcel: Parcel): HeadFrame {
            return HeadFrame(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size, all null, for the Parcelable machinery to fill.
         */
        override fun newArray(size: Int): Array<HeadFrame?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds nine Int counters, each defaulting to 0, which Gson fills and which travel as a
 * Parcelable. writeToParcel writes the counters in declaration order, and createFromParcel passes
 * them to the constructor by position. Both lists must therefore stay in the same order. Because
 * every field is an Int, swapping two lines would not fail. It would silently move one count into
 * another field.
 */
package cn.bririlia.animmaker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DrawInfo(
    @SerializedName("drawCount") var drawCount: Int = 0,
    @SerializedName("eraserCount") var eraserCount: Int = 0,
    @SerializedName("bucketCount") var bucketCount: Int = 0,
    @SerializedName("appStickerCount") var appStickerCount: Int = 0,
    @SerializedName("textStickerCount") var textStickerCount: Int = 0,
    @SerializedName("selectCount") var selectCount: Int = 0,
    @SerializedName("deleteCount") var deleteCount: Int = 0,
    @SerializedName("smallStickerCount") var smallStickerCount: Int = 0,
    @SerializedName("bigStickerCount") var bigStickerCount: Int = 0
) : Parcelable {

    /**
     * All fields are var, so the parcel captures each count as it stands when this runs.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(drawCount)
        dest.writeInt(eraserCount)
        dest.writeInt(bucketCount)
        dest.writeInt(appStickerCount)
        dest.writeInt(textStickerCount)
        dest.writeInt(selectCount)
        dest.writeInt(deleteCount)
        dest.writeInt(smallStickerCount)
        dest.writeInt(bigStickerCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DrawInfo> {
        override fun createFromParcel(parcel: Parcel): DrawInfo {
            // Arguments bind by position. The first read goes to drawCount and the ninth to
            // bigStickerCount, matching the write order above.
            return DrawInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DrawInfo?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Bundles an image Uri with an output width into a Parcelable.
 */
package cn.bririlia.animmaker.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class CropData(@JvmField var imgUri: Uri, @JvmField var outWidth: Int) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(imgUri, flags)
        dest.writeInt(outWidth)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CropData> {
        override fun createFromParcel(parcel: Parcel): CropData {
            // The Uri is read with this class's class loader and asserted non-null, so the parcel
            // must hold the Uri first and then the width.
            return CropData(parcel.readParcelable<Uri>(CropData::class.java.classLoader)!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<CropData?> {
            return arrayOfNulls(size)
        }
    }
}

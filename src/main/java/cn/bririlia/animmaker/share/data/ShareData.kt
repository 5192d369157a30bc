/*
 * Holds one share, either a picture or text only, and carries it between components as a
 * Parcelable. The secondary constructor reads the fields in the same order that writeToParcel
 * writes them. CREATOR hands each parcel to that constructor, so a new field must go into both
 * methods at the same position. Both enums travel as their names and are rebuilt with valueOf.
 */
package cn.bririlia.animmaker.share.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * 分享的内容
 */
data class ShareData(
    var shareType: ShareType,
    var shareText: String,
    var shareImageUri: Uri,
    var shareImagePath: String,
    var shareImageUrl: String,
    var shareLink: String,
    var coverUrl: String,
    val shareScene: String,
    val displayType: DisplayType = DisplayType.SCREEN_SHOOT) : Parcelable {


    /**
     * Every read uses !!, so a parcel holding a null string or Uri throws here instead of
     * producing a null field.
     */
    constructor(source: Parcel) : this(
        ShareType.valueOf(source.readString()!!),
        source.readString()!!,
        source.readParcelable<Uri>(ShareData::class.java.classLoader)!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        DisplayType.valueOf(source.readString()!!)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(shareType.name)
        writeString(shareText)
        writeParcelable(shareImageUri, flags)
        writeString(shareImagePath)
        writeString(shareImageUrl)
        writeString(shareLink)
        writeString(coverUrl)
        writeString(shareScene)
        writeString(displayType.name)
    }

    /** What is shared: a picture, or text only. */
    enum class ShareType { IMAGE, TEXT }

    /** How the shared picture was made. */
    enum class DisplayType { SCREEN_SHOOT }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareData> = object : Parcelable.Creator<ShareData> {
            override fun createFromParcel(source: Parcel): ShareData = ShareData(source)
            override fun newArray(size: Int): Array<ShareData?> = arrayOfNulls(size)
        }
    }
}

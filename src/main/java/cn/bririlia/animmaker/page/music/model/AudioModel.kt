/*
 * Carries one audio choice (its name, path, duration and selected flag) as a Parcelable, so it can
 * travel in intents and bundles.
 */
package cn.bririlia.animmaker.page.music.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Audio 设置参数
 */
class AudioModel : Parcelable {
    @JvmField val name: String
    @JvmField val path: String
    val duration: Long
    var selected: Boolean

    constructor(audioName: String, audioPath: String, duration: Long, selected: Boolean) {
        this.name = audioName
        this.path = audioPath
        this.duration = duration
        this.selected = selected
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order createFromParcel reads them back, with selected stored as 1
     * or 0. Changing one side alone breaks the other.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(path)
        out.writeLong(duration)
        out.writeInt(if (selected) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AudioModel> = object : Parcelable.Creator<AudioModel> {
            override fun createFromParcel(parcel: Parcel): AudioModel {
                // Throws if either string was written as null.
                return AudioModel(parcel.readString()!!, parcel.readString()!!, parcel.readLong(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<AudioModel?> {
                return arrayOfNulls<AudioModel>(size)
            }
        }
    }
}

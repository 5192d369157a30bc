/*
 * Gson-mapped activity record that is also Parcelable, with private fields of which only id, name,
 * banner and level have getters. The parcel layout is a long, then five strings, then an int, and
 * writing and reading must follow that exact order.
 */
package cn.bririlia.animmaker.page.brivovan.activity.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActivityBean (@SerializedName("id") private val id: Long,
                         @SerializedName("name") private val name: String,
                         @SerializedName("banner") private val banner: String,
                         @SerializedName("publisherName") private val publisherName: String,
                         @SerializedName("publisherAvatar") private val publisherAvatar: String,
                         @SerializedName("publisherOpenid") private val publisherOpenid: String,
                         @SerializedName("level") private val level: Int):Parcelable{
    /**
     * Builds a placeholder with id -1, empty strings and level 0.
     */
    constructor() : this(-1L, "", "", "",
            "", "", 0)

    override fun describeContents(): Int {
        return 0
    }
    fun getBanner():String{
        return banner;
    }
    fun getId():Long{
        return id
    }
    fun getLevel():Int{
        return level
    }
    fun getName():String{
        return name
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(banner)
        dest.writeString(publisherName)
        dest.writeString(publisherAvatar)
        dest.writeString(publisherOpenid)
        dest.writeInt(level)
    }

    companion object CREATOR : Parcelable.Creator<ActivityBean> {

        override fun createFromParcel(source: Parcel): ActivityBean {
            // Reads in the same order writeToParcel wrote; any null string fails its !! assertion
            // with a NullPointerException.
            return ActivityBean(source.readLong(), source.readString()!!, source.readString()!!, source.readString()!!,
                    source.readString()!!, source.readString()!!, source.readInt())
        }

        /**
         * Required by the Parcelable contract for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<ActivityBean?> {
            return arrayOfNulls(size)
        }
    }
}

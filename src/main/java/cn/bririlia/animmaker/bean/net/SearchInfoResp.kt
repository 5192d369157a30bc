/*
 * Models a user search response: Gson fills result with a page of matching users and a flag
 * telling whether another page follows. Each User can also pass through a Parcel, written and read
 * as four strings and one int in a fixed order.
 */
package cn.bririlia.animmaker.bean.net

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.api.response.BaseResponse

class SearchInfoResp : BaseResponse() {
    /**
     * Declared lateinit, so reading result before Gson has set it throws.
     */
    @SerializedName("result")
    lateinit var result: SearchResult

    class SearchResult {
        @SerializedName("total")
        private var total = 0
        @SerializedName("lists")
        val lists: List<User> = emptyList()
        /**
         * Starts as true until Gson overwrites it, and isNext exposes the value read-only.
         */
        @SerializedName("next")
        private val next = true

        val isNext: Boolean
            get() = next
    }

    class User(
            @SerializedName("name")
            var name: String = "",
            @SerializedName("avatar")
            var avatar: String = "",
            @SerializedName("openid")
            var openid: String = "",
            @SerializedName("fansCount")
            var fansCount: Int = 0,
            @SerializedName("type")
            var loginType: String = ""
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
                override fun createFromParcel(parcel: Parcel): User {
                    // Order mirrors writeToParcel: name, avatar, openid, fansCount, then the login
                    // type.
                    return User(parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readInt(),
                            parcel.readString())
                }

                override fun newArray(size: Int): Array<User?> {
                    return arrayOfNulls(size)
                }

            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(avatar)
            out.writeString(openid)
            out.writeInt(fansCount)
            out.writeString(loginType)
        }

        /**
         * Only name, avatar and openid appear here; fansCount and loginType are left out of the
         * text.
         */
        override fun toString(): String {
            return "User(name='$name', avatar='$avatar', openid='$openid')"
        }
    }

}

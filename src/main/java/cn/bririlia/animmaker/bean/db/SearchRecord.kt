/*
 * Holds one search keyword and its update time as a LitePal database record, with Gson field
 * names.
 */
package cn.bririlia.animmaker.bean.db

import com.google.gson.annotations.SerializedName

import org.litepal.crud.LitePalSupport

class SearchRecord : LitePalSupport() {
    @SerializedName("id")
    var id = 0L
    @SerializedName("updateTime")
    var updateTime = 0L
    @SerializedName("keyWord")
    var keyWord = ""
}

/*
 * Gson response wrapper whose result holds a page of head frames and a next flag defaulting to
 * true; reading result before it is set throws.
 */
package app.brushes2

import app.api.response.BaseResponse
import cn.bririlia.animmaker.bean.HeadFrame
import com.google.gson.annotations.SerializedName

class HeadFrameResponse : BaseResponse() {
    @SerializedName("result")
    lateinit var result: HeadFrameResult

    class HeadFrameResult {
        @SerializedName("total")
        private val total: Int = 0

        @SerializedName("lists")
        val lists: List<HeadFrame> = emptyList()

        @SerializedName("next")
        val next: Boolean = true
    }
}

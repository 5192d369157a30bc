/*
 * Holds a HeadFrame parsed from the "result" JSON field on top of BaseResponse; reading result
 * before it is set throws.
 */
package app.brushes2

import app.api.response.BaseResponse
import cn.bririlia.animmaker.bean.HeadFrame
import com.google.gson.annotations.SerializedName

class HeadFrameResponse2 : BaseResponse() {
    @SerializedName("result")
    lateinit var result: HeadFrame
}

/*
 * Gson model whose "result" field carries one ActivityDetailBean next to BaseResponse's status
 * code.
 */
package app.api.response

import cn.bririlia.animmaker.bean.ActivityDetailBean
import com.google.gson.annotations.SerializedName

class ActivityDetailResponse : BaseResponse() {
    @SerializedName("result")
    lateinit var result: ActivityDetailBean
}

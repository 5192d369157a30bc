/*
 * Describes an upload body for Gson: fileUrl and preview are required, every other field may be
 * null, and the two id lists use snake_case keys. With default Gson settings, null fields are left
 * out of the JSON. toString prints the class name as UploadBrivovanRes and includes the token
 * value.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class UploadBrivovanReq(
    @SerializedName("fileUrl")
    val fileUrl: String,
    @SerializedName("preview")
    val preview: String,
    @SerializedName("audio")
    val audio: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("activity_ids")
    val activityIds: List<Long>?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("allowDownload")
    val allowDownload: Boolean,
    @SerializedName("topic_ids")
    val topicIds: List<Long>?,
    @SerializedName("extra")
    val extra: String?,
) {
    override fun toString(): String {
        return "UploadBrivovanRes(fileUrl=$fileUrl, preview=$preview, audio=$audio, title=$title, " +
                "activity_ids=$activityIds, token=$token, allowDownload=$allowDownload, " +
                "topic_ids=$topicIds, extra=$extra)"
    }
}

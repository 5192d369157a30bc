/*
 * Parses result as a JSON array of SettingsExpiry entries; lateinit.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

class SettingsExpiryListResp : BaseResponse() {
    @SerializedName("result")
    lateinit var result: List<SettingsExpiry>
}

/*
 * Pairs a type string with a Long expiry; as a data class, equality compares both.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class SettingsExpiry(
    @SerializedName("type")
    var type: String,
    @SerializedName("expiry")
    var expiry: Long
) {

    override fun toString(): String {
        return "SettingsExpiry(type=$type, expiry=$expiry)"
    }
}

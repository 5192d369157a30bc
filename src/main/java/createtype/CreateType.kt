/*
 * Entry for the creation menu that pairs a drawable resource id (logo) with a numeric type code
 * and a display name.
 */
package createtype

import com.google.gson.annotations.SerializedName

data class CreateType(
    @SerializedName("logo")
    val logo: Int,

    @SerializedName("type")
    val type: Int,

    @SerializedName("name")
    val name: String
)

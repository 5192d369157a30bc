/*
 * Serializable, Gson-mapped collection record; only id and name are readable from outside, and the
 * other three fields are private.
 */
package app.brushes2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CollectionBean(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("introduce")
    private val introduce: String? = null,
    @SerializedName("banner")
    private val banner: String? = null,
    @SerializedName("level")
    private val level: Int = 0,
) : Serializable

/*
 * Plain record of a project's id, name, cover, creation time and damage flag.
 */
package app.legacy

data class OldProject (
    val proId: String,
    var proName: String?,
    val cover: String?,
    val creatTime: Long,
    val damage: Boolean
)

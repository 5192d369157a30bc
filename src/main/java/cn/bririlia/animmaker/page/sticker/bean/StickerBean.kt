package cn.bririlia.animmaker.page.sticker.bean

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * A sticker: a bundled drawable (resource) or a cropped image file (sourcePath). Rows stored
 * through LitePal are the recently used stickers, newest updateTime first.
 */
class StickerBean() : LitePalSupport(), Serializable {

    enum class StickerType { RECENT, DOODLE, BUSINESS }

    enum class Category { RECENT, COLOR }

    var id = 0L
    var sourcePath: String? = null
    var resource = 0
    var updateTime = 0L
    @Transient
    var type: StickerType? = null

    constructor(type: StickerType, resource: Int) : this() {
        this.type = type
        this.resource = resource
    }

    override fun equals(other: Any?): Boolean {
        if (other !is StickerBean) return false
        return id == other.id && sourcePath == other.sourcePath && resource == other.resource && type == other.type
    }

    override fun hashCode(): Int = ((id.hashCode() * 31 + (sourcePath?.hashCode() ?: 0)) * 31 + resource)

    companion object {
        /** Stores the sticker as the most recently used one, updating its row when it is stored already. */
        @JvmStatic
        fun recordUse(bean: StickerBean) {
            val stored = if (bean.sourcePath.isNullOrEmpty()) {
                LitePal.where("resource = ?", bean.resource.toString()).find(StickerBean::class.java)
                    .firstOrNull { it.sourcePath.isNullOrEmpty() }
            } else {
                LitePal.where("sourcePath = ?", bean.sourcePath).find(StickerBean::class.java).firstOrNull()
            }
            val row = stored ?: StickerBean().apply {
                sourcePath = bean.sourcePath
                resource = bean.resource
            }
            row.updateTime = System.currentTimeMillis()
            row.save()
        }
    }
}

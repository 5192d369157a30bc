/*
 * Swaps a saved sticker's image for a newly cropped one: the row is reloaded by id, given the new
 * path and update time and saved, then the recent list is refetched.
 */
package app.sticker.fragment

import android.text.TextUtils
import cn.bririlia.animmaker.page.sticker.bean.StickerBean
import org.litepal.LitePal
import java.io.File

suspend fun recropSticker(
    sticker: StickerBean,
    newSourcePath: String,
    viewModel: StickerCategoryViewModel
) {
    var sourcePath: String? = null
    LitePal.find(StickerBean::class.java, sticker.id)?.let {
        sourcePath = it.sourcePath
        it.sourcePath = newSourcePath
        it.updateTime = System.currentTimeMillis()
        it.save()
    }
    // A missing row leaves sourcePath null, so no file is deleted.
    if (!TextUtils.isEmpty(sourcePath) && sourcePath != newSourcePath) {
        try {
            File(sourcePath ?: return).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    viewModel.fetchData(StickerBean.StickerType.RECENT)
}

/*
 * ViewModel exposing a fixed list of sticker categories: recent first, then color.
 */
package app.sticker2

import androidx.lifecycle.ViewModel
import cn.bririlia.animmaker.page.sticker.bean.StickerBean

class StickerTypeViewModel : ViewModel() {

    val stickerTypes: List<StickerBean.Category> = listOf(
        StickerBean.Category.RECENT, StickerBean.Category.COLOR
    )
}

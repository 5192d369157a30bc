package app.sticker2

import androidx.lifecycle.w_2
import cn.bririlia.animmaker.page.sticker.bean.StickerBean

class StickerTypeViewModel : w_2() {

    /**
     * This is a fixed list with RECENT first, then COLOR.
     */
    val stickerTypes: List<StickerBean.Category> = listOf(
        StickerBean.Category.RECENT, StickerBean.Category.COLOR
    )
}

/*
 * ViewModel that keeps the fixed list of preset canvas sizes and the one currently chosen, so the
 * choice outlives the screen's configuration changes.
 */
package app.ui.listener

import androidx.lifecycle.ViewModel
import cn.bririlia.animmaker.bean.CanvasSizeBean

class CanvasSizeViewModel : ViewModel() {
    /**
     * In each entry, the first two numbers match the pixel size in its label and the next two
     * match its ratio. For example, 720, 2880, 1, 4 goes with "1:4 (720* 2880)". Only the first
     * entry passes a sixth argument, true.
     */
    val canvasSizes = listOf(
        CanvasSizeBean(1000, 1000, 1, 1, "1:1 (1000 * 1000)", true),
        CanvasSizeBean(720, 960, 3, 4, "竖屏 3:4 (720 * 960)"),
        CanvasSizeBean(1080, 1920, 9, 16, "壁纸 9:16 (1080 * 1920)"),
        CanvasSizeBean(720, 1280, 9, 16, "竖屏 9:16 (720 * 1280)"),
        CanvasSizeBean(960, 720, 4, 3, "横屏 4:3 (960 * 720)"),
        CanvasSizeBean(720, 2880, 1, 4, "条漫 1:4 (720* 2880)"),
        CanvasSizeBean(1280, 720, 16, 9, "横屏 16:9 (1280* 720)")
    )

    /**
     * Starts at the 1:1 entry. It stores the bean itself rather than an index.
     */
    var selectedCanvasSize: CanvasSizeBean = canvasSizes[0]
}

/*
 * Callback with no arguments that shows the crop view, then restores its saved crop state.
 */
package app.sticker2

import cn.bririlia.animmaker.page.sticker.StickerCropActivity

class CropViewInitializer(
    private val activity: StickerCropActivity,
) : () -> Unit {

    override fun invoke() {
        activity.showCropView()
        activity.restoreCropState()
    }
}

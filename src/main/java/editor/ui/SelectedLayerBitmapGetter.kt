/*
 * Returns the bitmap to sample: the selected layer's when the sampling mode is 0, otherwise the
 * frame's merged bitmap; null without a current frame.
 */
package editor.ui

import android.graphics.Bitmap
import app.api.SettingsStore
import cn.bririlia.animmaker.page.edit.EditActivity

internal class SelectedLayerBitmapGetter(private val activity: EditActivity) : () -> Bitmap? {
    override fun invoke(): Bitmap? {
        return if (SettingsStore.getInstance().getSamplingMode() == 0) {
            activity.currentFrame?.selectedSheet?.bitmap
        } else {
            activity.currentFrame?.mergedBitmap
        }
    }
}

package editor

import app.api.SettingsStore
import android.graphics.Bitmap
import cn.bririlia.animmaker.page.edit.EditActivity

/** The bitmap a bucket fill sampled (as in EditActivity.onBucketPoint); a patch applies only while it is still current. */
class FillResultListener(private val activity: EditActivity) : () -> Bitmap {
    override fun invoke(): Bitmap {
        val frame = activity.currentFrame!!
        return if (SettingsStore.getInstance().getSamplingMode() == 0) frame.selectedSheet!!.bitmap!! else frame.mergedBitmap!!
    }
}

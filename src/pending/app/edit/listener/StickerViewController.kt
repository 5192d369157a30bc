package app.edit.listener

import android.app.Activity
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Interpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.canvas.sticker.DrawableSticker
import app.canvas.sticker.Sticker
import app.matrix.MatrixInterpolator
import cn.bririlia.animmaker.page.edit.EditActivity
import cn.bririlia.animmaker.page.sticker.bean.StickerBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import databinding.ActivityEditBinding
import popup.Popup

/** The editor's sticker layer: shows and hides the sticker view, adds the sticker chosen in StickerActivity, keeps the sticker attributes the arrange listeners animate between. */
class StickerViewController(val activity: EditActivity, val binding: ActivityEditBinding) {
    /** A sticker's matrix and alpha at one end of an arrange animation. */
    class StickerAttribute(val matrix: Matrix, val alpha: Int)

    var isEditing = false
    var fontName = ""
    var inputDialog: Any? = null
    var popup: Popup? = null
    var switchChecked = false
    @JvmField
    val startAttributes: MutableMap<String, StickerAttribute> = LinkedHashMap()
    @JvmField
    val endAttributes: MutableMap<String, StickerAttribute> = LinkedHashMap()
    var stickers: List<Sticker> = ArrayList()
    var stickerEvaluators: MutableMap<String, MatrixInterpolator> = LinkedHashMap()
    var interpolator: Interpolator? = null
    @JvmField
    val animHandler = Handler(Looper.getMainLooper())

    // StickerActivity returns the chosen StickerBean under "sticker_result"; its image becomes a sticker.
    val stickerLauncher: ActivityResultLauncher<android.content.Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val bean = result.data?.getSerializableExtra("sticker_result") as? StickerBean
            if (result.resultCode == Activity.RESULT_OK && bean != null) {
                val model: Any = if (bean.sourcePath.isNullOrEmpty()) bean.resource else bean.sourcePath!!
                Glide.with(activity).load(model).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        prepare()
                        binding.stickerView.addSticker(DrawableSticker(resource, 1))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
        }

    /** Opens the sticker view before a sticker is added. */
    fun prepare() {
        isEditing = true
        binding.stickerView.visibility = View.VISIBLE
    }

    /** Locked, a dragged sticker only moves along StickerView's axis line. */
    fun lockSticker(locked: Boolean) {
        binding.stickerView.axisMove = locked
    }

    fun hide() {
        isEditing = false
        binding.stickerView.visibility = View.GONE
    }
}

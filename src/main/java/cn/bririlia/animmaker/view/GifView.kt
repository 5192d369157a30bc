/*
 * Shows a list of bitmaps on a transparent TextureView, scaled to fit and centered. Whenever the
 * surface becomes available or changes size, the view stores the new size and rebuilds drawMatrix
 * and imageBounds. It then launches renderGifFrames on the view-tree lifecycle scope, using the
 * render executor and passing this view. Storing that job in mTaskJob cancels whichever render job
 * was started before.
 */
package cn.bririlia.animmaker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.render.renderGifFrames
import app.render.RenderExecutors

class GifView : TextureView {
    var viewWidth = 0
    var viewHeight = 0
    var imageWidth = 0
    var imageHeight = 0
    var frameIndex = 0
    /**
     * Assigning cancels the previous job first, so setting null stops rendering and setting a new
     * job replaces the old one.
     */
    private var mTaskJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }
    var drawMatrix = Matrix()
    var imageBounds = RectF(0F, 0F, 0F, 0F)
    /**
     * Only a non-empty list updates the image size and matrix. The first bitmap's size is used for
     * every frame, and an empty list keeps the old size.
     */
    var bitmaps: List<Bitmap> = arrayListOf()
        set(value) {
            field = value
            if (value.isNotEmpty()) {
                imageWidth = value[0].width
                imageHeight = value[0].height
                updateMatrix()
            }
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = DEFAULT_STATE) : super(context, attrs, defStyleAttr) {
        isOpaque = false
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                viewWidth = width
                viewHeight = height
                updateMatrix()
                // No job is launched when the view tree has no lifecycle owner.
                mTaskJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch(RenderExecutors.renderExecutor) { renderGifFrames(this, this@GifView) }
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Null cancels the running job through the setter, and returning true lets the
                // view release the SurfaceTexture.
                mTaskJob = null
                return true
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                viewWidth = width
                viewHeight = height
                updateMatrix()
                mTaskJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch(RenderExecutors.renderExecutor) { renderGifFrames(this, this@GifView) }
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    var fps = 5

    // Scales the image to fit inside the view and centers it.
    fun updateMatrix() {
        drawMatrix.reset()
        // The smaller of the two ratios is used so the whole image fits. For a 1000x500 view and a
        // 100x100 image, min(10, 5) = 5, giving an offset of (250, 0) and imageBounds of (250, 0,
        // 750, 500).
        val scale = (viewWidth * 1F / imageWidth).coerceAtMost(viewHeight * 1F / imageHeight)
        drawMatrix.postScale(scale, scale)
        drawMatrix.postTranslate((viewWidth - imageWidth * scale) / 2, (viewHeight - imageHeight * scale) / 2)
        imageBounds.set(0F, 0F, imageWidth.toFloat(), imageHeight.toFloat())
        drawMatrix.mapRect(imageBounds)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}

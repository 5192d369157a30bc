/*
 * Fits the video inside the view without resizing the layout, and keeps playback going after
 * preparation only while the container has resumed and the window is visible.
 */
package cn.bririlia.animmaker.view.video

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import kotlin.math.min

class ShTinyVideoView(context: Context, attrs: AttributeSet?) : ShVideoView(context, attrs) {

    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * VideoPlayer.onPrepared()在播放前回调。
     */
    public override fun onReady() {
        playState = STATE_READY
        // If either condition fails, playback is paused right after preparation instead of
        // continuing.
        if (containerResume && windowVisibility == VISIBLE) {
            if (mCurrentPosition > 0) {
                seekTo(mCurrentPosition)
            }
        } else {
            pause()
        }
    }

    public override fun onVideoSizeChanged(width: Int, height: Int) {
        if (videoWidth == width && videoHeight == height) {
            return
        }

        videoWidth = width
        videoHeight = height

        val viewWidth = this.width
        val viewHeight = this.height
        if (videoWidth > 0 && videoHeight > 0) {
            if (viewWidth > 0 && viewHeight > 0) {
                val sx = viewWidth.toFloat() / videoWidth
                val sy = viewHeight.toFloat() / videoHeight
                // Scaling each axis by min(sx, sy)/s, relative to the default stretch, fits the
                // video inside the view with its aspect ratio kept: for a 1000x500 view and
                // 1920x1080 video, sx≈0.52 and sy≈0.46, so x is scaled by about 0.89 and the
                // picture is about 889x500 around the centre.
                val max = min(sx, sy)
                val px = viewWidth / 2
                val py = viewHeight / 2
                val matrix = Matrix()
                matrix.setScale(max / sx, max / sy, px.toFloat(), py.toFloat())
                this@ShTinyVideoView.setTransform(matrix)
            }
        }
    }
}

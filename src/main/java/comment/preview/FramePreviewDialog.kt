/*
 * Shows a project's frames as a looping preview inside a dialog, with optional background music
 * kept in step with the loop. onCreate gives the shared AudioPlayer a new MediaPlayer and a
 * listener. onViewCreated then builds the frame list, sets up the range and speed bars, and either
 * prepares the stored music or starts the animation at once. When music is used, the animation
 * starts only from the player's prepared or error callback. The two seek-bar listeners write the
 * chosen range or frame rate back into the dialog and restart playback. onProgress pauses the
 * music on loop frame 0, then seeks and restarts it on frame 1.
 */
package comment.preview

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.yuyashuai.frameanimation.FrameAnimation

import binding.FramePreviewBinding

import app.callback.SwitchCallback

import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.PreviewBgMusicInfo
import cn.bririlia.animmaker.page.edit.project.ProjectBean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaygoo.widget.RangeSeekBar
import com.yuyashuai.frameanimation.FrameAnimationView

import app.dialog4.TaskRunnable

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts

import java.io.IOException
import java.lang.ref.WeakReference

import kotlin.math.max

import kotlinx.coroutines.launch

import listener.LikeClickListener

import app.api.AudioPlayer
import app.api.SettingsStore

import app.project.ProjectManager

import util.getScreenWidth

import androidx.viewbinding.ViewBindings

class FramePreviewDialog : DialogFragment(), FrameAnimation.FrameAnimationListener {
    lateinit var viewBinding: FramePreviewBinding
    var indexCallback: ((Int) -> Unit)? = null
    /**
     * Millisecond offset of the first frame in the picked range, set by applyRange and added to
     * the music start time when the loop restarts; stays 0 until a range is picked.
     */
    private var frameTimeMs: Int = 0
    @JvmField var bgMusicInfo: PreviewBgMusicInfo? = null
    /**
     * Read lazily from the arguments, so it must not be touched before arguments are set; a
     * missing or non-ProjectBean value throws.
     */
    val project: ProjectBean by lazy {
        requireArguments().getParcelable<Parcelable>("project_params")!! as ProjectBean
    }

    var rangeStart = 1
    var rangeEnd = -1
    var totalFrames = -1
    var frameRate = 1
    private var frameInterval = 10f
    /**
     * Flat play list with one entry per shown frame, so repeated project frames appear several
     * times; range indices index into this list.
     */
    val frames = mutableListOf<FrameAnimation.PathData>()
    /**
     * Prepared and error both start the animation, so the preview waits for the music either to be
     * ready or to fail before it plays.
     */
    private val musicListener = object : AudioPlayer.PlayerCallback {
        override fun onPrepared() {
            setupAnimation()
        }

        override fun onError() {
            setupAnimation()
        }

        override fun onCompleted() {
        }
    }
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult before
     * the fragment is created.
     */
    @JvmField val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SwitchCallback(this, 14) as ActivityResultCallback<ActivityResult>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FramePicker)

        // The player singleton gets a fresh MediaPlayer for each dialog; the context is held
        // weakly so the singleton does not keep this fragment's context alive.
        AudioPlayer.getInstance().apply {
            contextRef = WeakReference(requireContext())
            player = MediaPlayer()
            listener = musicListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.frame_preview, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the native player and clears it, so later onProgress or playBgMusic calls find
        // a null player and do nothing.
        AudioPlayer.getInstance().apply {
            player?.release()
            player = null
        }
        AudioPlayer.getInstance().listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are gone after this point, so the decoder is stopped and released here instead of
        // in onDestroy.
        viewBinding.animationView.apply {
            stopAnimation()
            release()
        }
    }

    override fun onPause() {
        super.onPause()
        // 正在播放时记录播放状态并停止动画
        viewBinding.animationView.onPause()
        AudioPlayer.getInstance().pause()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog to the full screen width, wraps its height and dims what lies
        // behind it.
        dialog?.window?.let { dialogInstance ->
            val params = dialogInstance.attributes
            params?.let {
                it.dimAmount = 0.8f // 背景灰度
                it.width = getScreenWidth(context)
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogInstance.attributes = it
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 依次查找子视图，缺失时抛出异常
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val firstImage = requireChild<ImageView>(2131296446)
        val secondImage = requireChild<ImageView>(2131296540)
        val frameContainer = requireChild<FrameLayout>(2131296830)
        val thirdImage = requireChild<ImageView>(2131296903)
        val animationView = requireChild<FrameAnimationView>(2131297225)
        val firstBar = requireChild<RangeSeekBar>(2131297318)
        val secondBar = requireChild<RangeSeekBar>(2131297319)
        val firstText = requireChild<TextView>(2131297624)
        val secondText = requireChild<TextView>(2131297625)
        val thirdText = requireChild<TextView>(2131297628)
        viewBinding = FramePreviewBinding(
            view as LinearLayout, firstImage, secondImage, frameContainer, thirdImage, animationView,
            firstBar, secondBar, firstText, secondText, thirdText
        )
        frames.clear()
        // Each project frame is added max(1, repeat) times, e.g. repeat 3 adds three entries and
        // repeat 0 or a negative value still adds one.
        project.frames.forEach { frame ->
            val id = frame.frameId
            repeat(max(1, frame.repeat)) {
                frames.add(FrameAnimation.PathData(ProjectManager.getPreviewPath(id), 0))
            }
        }
        val type = project.type
        frameRate = project.fps
        if (type == 1) {
            // 类型 1 的帧率固定为 10
            frameRate = 10
        }
        if (frames.size <= 1) {
            // 单帧动画无法配置
            viewBinding.apply {
                intervalLabel.visibility = View.GONE
                countLabel.visibility = View.GONE
                // Both bars and their labels are hidden, so neither range nor speed can be changed
                // for a single frame.
                intervalBar.visibility = View.GONE
                frameBar.visibility = View.GONE
                controlsLayout.visibility = View.GONE
            }
        } else {
            viewBinding.frameBar.apply {
                setIndicatorTextDecimalFormat("0")
                // 帧数过少时不支持更改截取范围
                if (frames.size <= 2) {
                    // With two frames the bar spans 1 to 2 with a minimum gap of 0.99 and is
                    // disabled, so the whole list always plays.
                    setRange(1f, frames.size.toFloat(), 0.99f)
                    setProgress(1f, frames.size.toFloat())
                    setEnabled(false)
                } else {
                    // Bar values are 1-based frame numbers from 1 to frames.size;
                    // FrameRangeListener subtracts 1 before indexing.
                    setRange(1f, frames.size.toFloat(), minInterval)
                    setProgress(1f, frames.size.toFloat())
                }
                setOnRangeChangedListener(FrameRangeListener(this@FramePreviewDialog))
            }
            viewBinding.intervalBar.apply {
                // The speed bar keeps the picked range and hands its first frame to indexCallback.
                setOnRangeChangedListener(comment.preview.FrameIntervalListener(this@FramePreviewDialog))
                setIndicatorTextDecimalFormat("0")
                // Speed runs from 1 to 24 frames per second and starts at the current frameRate.
                setRange(1f, 24f, minInterval)
                setProgress(frameRate.toFloat())
            }
        }
        viewBinding.previewImage.let { image ->
            image.post(TaskRunnable(this, image, 3))
        }
        // 类型 1 禁用配置帧率
        if (type == 1) {
            viewBinding.intervalBar.setEnabled(false)
        }
        viewBinding.closeButton.setOnClickListener {
            dismiss()
        }
        // A stored non-empty JSON string means music is set for this project; it is parsed and the
        // animation then starts from the player callback, otherwise it starts at once.
        SettingsStore.instance.getBgMusicInfo(project.proId).let {
            if (it.isNotEmpty()) {
                bgMusicInfo = Gson().fromJson<PreviewBgMusicInfo>(
                    it,
                    object : TypeToken<PreviewBgMusicInfo>() {}.type
                )
                playBgMusic()
            } else {
                setupAnimation()
            }
        }
        viewBinding.musicButton.setOnClickListener(LikeClickListener(this, 7))
    }

    fun playBgMusic() {
        bgMusicInfo?.let {
            AudioPlayer.getInstance().apply {
                val uri = Uri.parse(it.musicPath)
                // Returns quietly if the player was already released or the context has been
                // collected.
                val mediaPlayer = player ?: return
                val context = contextRef?.get() ?: return
                // Reset puts the player back to idle so a new data source can be set, even if
                // something else was loaded before.
                mediaPlayer.reset()
                try {
                    mediaPlayer.setDataSource(context, uri)
                    // Inside apply, this is the AudioPlayer itself, which receives the completion
                    // and prepared events.
                    mediaPlayer.setOnCompletionListener(this)
                    mediaPlayer.setOnPreparedListener(this)
                    mediaPlayer.prepareAsync()
                } catch (e: IOException) {
                    // A failed source still starts the animation through the listener, and the
                    // player is released and cleared so it is not used again.
                    listener?.onError()
                    e.printStackTrace()
                    player?.let { failedPlayer ->
                        failedPlayer.release()
                        player = null
                    }
                }
            }
        }
    }

    fun setupAnimation() {
        // Milliseconds per frame, e.g. 10 fps gives 100 ms and 24 fps gives about 41.7 ms.
        frameInterval = 1000 / frameRate.toFloat()
        viewBinding.animationView.apply {
            setRepeatMode(FrameAnimation.RepeatMode.INFINITE)
            setScaleType(FrameAnimation.ScaleType.CENTER)
            setSupportInBitmap(true)
            setFrameInterval(frameInterval)
            setAutoPlay(true)
            // Always plays the whole frames list, so calling this after a speed change starts
            // again from the full list, not the picked range.
            playAnimation(frames.toList())
            setAnimationListener(this@FramePreviewDialog)
        }
    }

    override fun onAnimationStart() {

    }

    override fun onAnimationEnd() {

    }

    override fun onProgress(progress: Float, currentFrameIndex: Int, totalFrameCount: Int) {
        if (totalFrameCount == 0) {
            // 总帧数为 0 时不处理
            return
        }
        // The index is wrapped into the loop length, e.g. index 25 of 30 frames stays 25.
        val frameIndex = currentFrameIndex % totalFrameCount
        if (frameIndex == 0) {
            SystemClock.uptimeMillis()
            // Frame 0 pauses the music at the loop boundary so it can be restarted in step on the
            // next frame.
            AudioPlayer.getInstance().pause()
        } else if (frameIndex == 1) {
            SystemClock.uptimeMillis()
            AudioPlayer.getInstance().apply {
                // Seek target is the range offset plus the music's own start time, e.g. 400 ms
                // plus 1500 ms seeks to 1900 ms.
                val position = frameTimeMs + (bgMusicInfo?.startTime?.toInt() ?: 0)
                player?.apply {
                    seekTo(position)
                    start()
                }
            }
        }
        // Runs on the main dispatcher, because progress may arrive off the UI thread.
        lifecycleScope.launch {
            viewBinding.timeLabel.text =
                "${currentFrameIndex % totalFrameCount} / $totalFrameCount (${(currentFrameIndex % totalFrameCount) / frameRate}s)"
        }
    }

    /**
     * @param start 包含
     * @param end 包含
     */
    fun applyRange(start: Int, end: Int) {
        // Copies frames[start..end] with both ends included, e.g. start 4 and end 7 plays four
        // frames; indices outside the list throw.
        val playFrames = mutableListOf<FrameAnimation.PathData>()
        for (i in start..end) {
            playFrames.add(frames[i])
        }
        // Offset of the first picked frame, e.g. start 4 at 10 fps gives 400 ms, which onProgress
        // uses to seek the music.
        frameTimeMs = ((start / frameRate.toFloat()) * 1000).toInt()
        viewBinding.animationView.apply {
            playAnimation(playFrames)
        }
    }

    companion object {
        internal const val NO_OFFSET = 0
    }

    private class FrameRangeListener(owner: FramePreviewDialog): RangeSeekBar.OnRangeChangedListener {
        /**
         * Held weakly so the seek bar does not keep the dialog alive after it is closed.
         */
        private val owner = WeakReference(owner)

        override fun onRangeChanged(
            view: RangeSeekBar,
            leftValue: Float,
            rightValue: Float,
            isFromUser: Boolean
        ) {
            // Only user drags are handled, so setProgress calls made in code do not restart
            // playback.
            if (!isFromUser) return
            owner.get()?.apply {
                rangeStart = leftValue.toInt()
                rangeEnd = rightValue.toInt()
                // Converts the 1-based bar values to 0-based indices, e.g. values 5 and 8 play
                // frames[4..7].
                applyRange(rangeStart - 1, rangeEnd - 1)
            }
        }

        override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
        }

        override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
        }

    }

    private class FrameIntervalListener(owner: FramePreviewDialog): RangeSeekBar.OnRangeChangedListener {
        private val owner = WeakReference(owner)

        override fun onRangeChanged(
            view: RangeSeekBar,
            leftValue: Float,
            rightValue: Float,
            isFromUser: Boolean
        ) {
            if (!isFromUser) return
            owner.get()?.apply {
                // The bar runs from 1 to 24, so frameRate stays positive here.
                frameRate = leftValue.toInt()
                setupAnimation()
            }
        }

        override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

        }

        override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

        }

    }
}

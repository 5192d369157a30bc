/*
 * Lets the user pick a start and end point in an audio file and hands them back as the activity
 * result. onCreate prepares a MediaPlayer for the path extra and sizes a range slider, measured in
 * seconds, to the file. The slider listener writes startPosition and endPosition in milliseconds,
 * and start(), the progress handler and save() read them. During playback a handler message that
 * re-posts itself counts down to endPosition and pauses there. stop(), onPause and onDestroy
 * cancel it.
 */
package cn.bririlia.animmaker.page.music.clip

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import databinding.ActivityClipBinding
import cn.bririlia.animmaker.R
import com.jaygoo.widget.RangeSeekBar
import loading.LoadingDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.MathUtils

class ClipActivity : AppCompatActivity() {

    lateinit var viewBinding: ActivityClipBinding

    val maxSeconds: Int by lazy { intent.getIntExtra(PARAMS_SECONDS, DEFAULT_VALUE) }
    private val audioPath: String by lazy { intent.getStringExtra(PARAMS_PATH).orEmpty() }

    lateinit var loadingDialog: LoadingDialog

    @JvmField var mediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * Selection bounds in milliseconds. The slider listener sets both as whole seconds times 1000,
     * and endPosition starts as the full duration.
     */
    @JvmField var startPosition = 0L
    @JvmField var endPosition = 0L

    var durationMs = 0L

    companion object {
        @JvmField
        val PARAMS_SECONDS = "params_seconds"
        @JvmField
        val PARAMS_PATH = "params_path"

        private const val DEFAULT_VALUE = 0
    }

    /**
     * Treats the count as an instant after the epoch and prints minutes and seconds, so 75 gives
     * 1:15.
     */
    private fun formatTime(seconds: Long): String {
        // Formatted as a duration, so the device time zone must not shift it
        return SimpleDateFormat("m:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(seconds * 1000))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dark status bar icons
        window.decorView.apply {
            systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        viewBinding = ActivityClipBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.backLayout.backButton.setOnClickListener {
            finish()
        }

        viewBinding.maxSeconds.text = getString(R.string.clip_seconds, maxSeconds)
        viewBinding.backLayout.titleText.setText(R.string.music_clip)

        mediaPlayer.setDataSource(audioPath)
        mediaPlayer.prepare()

        durationMs = MathUtils.getMediaDuration(audioPath)

        endPosition = durationMs
        viewBinding.clipSeeker.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener{
            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                // The float values are cut to whole seconds first: a left value of 12.7 and a
                // right value of 45.3 give 12000 and 45000 ms.
                startPosition = leftValue.toLong() * 1000L
                endPosition =  rightValue.toLong() * 1000L

                // While playing, the label shows the selection length, 0:33 in that example, and
                // playback jumps back to the start if it now lies outside the range. When paused,
                // only the player moves to the left handle.
                if (mediaPlayer.isPlaying) {
                    viewBinding.time.setText(formatTime((endPosition - startPosition) / 1000))
                    if (mediaPlayer.currentPosition < startPosition) mediaPlayer.seekTo(startPosition.toInt())
                    if (mediaPlayer.currentPosition > endPosition) mediaPlayer.seekTo(startPosition.toInt())
                } else {
                    mediaPlayer.seekTo(leftValue.toInt() * 1000)
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                // 拖动滑块，停止播放
                stop()
            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }
        })

        viewBinding.clipSeeker.setIndicatorTextDecimalFormat("0.0")//保证拖动时只显示小数点后一位
        // The slider works in float seconds, so a 95500 ms file gives a range of 0 to 95.5.
        viewBinding.clipSeeker.setRange(0f, durationMs / 1000f, viewBinding.clipSeeker.minInterval)
        viewBinding.clipSeeker.setProgress(0f, durationMs / 1000f)//设置默认选中范围
        viewBinding.leftTime.setText(formatTime(0))
        viewBinding.rightTime.setText(formatTime(durationMs / 1000))
        viewBinding.time.setText(formatTime(durationMs / 1000))


        viewBinding.player.setOnClickListener {
            if (mediaPlayer.isPlaying) {
                stop()
            } else {
                start()
            }
        }
        // The limit check (ClickHandler kind 13) runs before save().
        viewBinding.save.setOnClickListener(app.drawing2.ClickHandler(this, 13))


        lifecycleScope.launch(Dispatchers.IO) {
        }
    }

    /**
     * Drives the countdown. Each message 0 first clears any other pending 0, so only one tick is
     * queued. At or past endPosition it pauses and shows the selection length again; otherwise it
     * shows the seconds left and re-posts itself after 500 ms.
     */
    @JvmField var progressHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    removeMessages(0)
                    val mediaPlayerPosition = mediaPlayer.currentPosition.toLong()
                    //到头停下，保持按钮为播放状态
                    if (mediaPlayerPosition >= endPosition) {
                        mediaPlayer.pause()
                        viewBinding.player.setText(R.string.clip_play)
                        viewBinding.time.text = formatTime((endPosition - startPosition) / 1000)
                    } else {
                        val remainTime = (endPosition - mediaPlayerPosition) / 1000
                        viewBinding.time.text = formatTime(remainTime)
                        sendEmptyMessageDelayed(0, 500)
                    }
                }
            }
        }
    }


    /**
     * Starts playback and then seeks to the selection start. An empty or inverted range returns
     * before any tick is posted; otherwise the tick is restarted so one is pending.
     */
    private fun start() {
        mediaPlayer.start()
        mediaPlayer.seekTo(startPosition.toInt())
        viewBinding.player.setText(R.string.clip_pause)

        if (startPosition >= endPosition) return
        //执行到尽头， 从头开始
        if (endPosition == (mediaPlayer.currentPosition.toLong())) {
            mediaPlayer.pause()
            mediaPlayer.seekTo(startPosition.toInt())
        }
        progressHandler.removeMessages(0)
        progressHandler.sendEmptyMessage(0)
    }

    /**
     * Removing message 0 ends the countdown loop, since each tick is what posts the next one.
     */
    private fun stop() {
        mediaPlayer.pause()
        viewBinding.player.setText(R.string.clip_play)
        progressHandler.removeMessages(0)
    }

    /**
     * Converts the millisecond bounds to seconds and cuts off the fraction, so 12000 and 45000
     * become 12 and 45. It then adds them with the path to the activity's own intent and returns
     * that intent as an OK result.
     */
    fun save() {
        stop()

        val fromSecond = (startPosition / 1000f)
        val toSecond = ((endPosition) / 1000f)

        setResult(RESULT_OK, intent.putExtras(
                Bundle().apply {
                    putString("clip_path", audioPath)
                    putInt("clip_to", toSecond.toInt())
                    putInt("clip_from", fromSecond.toInt())
                }
        ))
        finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Both calls run on the main thread with the handler, so no tick runs between them, and
        // clearing the queue keeps later ticks off the released player.
        mediaPlayer.release()
        progressHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Pause playback, reset the button and clear the progress tick.
        stop()
    }
}

/*
 * Loads the stored music choice for a project, lets the user play it and move its start and end on
 * a range bar, and clears it on a confirmed delete. The selection lives in musicPath, startTime
 * and endTime, set by applyBgMusic and shown by refreshBgMusicUi. One MediaPlayer serves the whole
 * screen; playback is bounded by the handler's one-second tick, which is removed before the player
 * is reset or released.
 */
package cn.bririlia.animmaker.page.edit.bg_music

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.api.SettingsStore
import app.collection.callback.CallbackDispatcher2
import app.create.project.ClickHandler
import app.dialog3.TwoButtonDialog
import app.ui.bgmusic.BgMusicActionListener
import app.ui.bgmusic.BgMusicPlayerClickListener
import app.ui.bgmusic.PreviewBgMusicInfoType
import app.ui.bgmusic.PreviewBgMusicSeekListener
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.PreviewBgMusicInfo
import com.google.gson.Gson
import listener.LikeClickListener
import ui.binding.PreviewBgMusicBinding

/**
 * Picks and trims the project's background music (intent extra "project_id"); the chosen range is
 * stored per project and returned under "data".
 */
class PreviewBgMusicActivity : AppCompatActivity(), TwoButtonDialog.ButtonClick {
    companion object {
        const val REQUEST_CODE = 1001
        const val DEFAULT_FLAG = 0
        const val INIT_TRIGGER = 0
    }

    lateinit var viewBinding: PreviewBgMusicBinding
    val mediaPlayer = MediaPlayer()
    var musicPath: String = ""
    var startTime: Long = 0L
    var endTime: Long = 0L
    var projectId: String = ""
    /**
     * Registered in a property initializer, so the launcher exists before the activity starts, as
     * the result API requires.
     */
    val musicLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher2(this, 16) as ActivityResultCallback<ActivityResult>)

    /** Message 1000 ticks every second while playing and stops playback at endTime. */
    val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1000) {
            // Checked only once a second, so playback can run up to about a second past endTime
            // before it pauses.
            if (mediaPlayer.currentPosition >= endTime) {
                mediaPlayer.pause()
                viewBinding.playButton.setText(R.string.play)
            } else {
                sendEmptyMessageDelayed(1000)
            }
        }
        true
    }

    private fun sendEmptyMessageDelayed(what: Int) {
        handler.sendEmptyMessageDelayed(what, 1000L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = PreviewBgMusicBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        projectId = intent.getStringExtra("project_id") ?: ""
        viewBinding.backButton.setOnClickListener(BgMusicPlayerClickListener(this, 0))
        viewBinding.playButton.setOnClickListener(BgMusicPlayerClickListener(this, 1))
        viewBinding.deleteButton.setOnClickListener(BgMusicActionListener(this, 0))
        viewBinding.confirmButton.setOnClickListener(BgMusicActionListener(this, 1))
        viewBinding.pickButton.setOnClickListener(ClickHandler(this, 2))
        viewBinding.soundEffectButton.setOnClickListener(LikeClickListener(this, 4))
        viewBinding.rangeSeekBar.setOnRangeChangedListener(PreviewBgMusicSeekListener(this))
        // Settings hold the choice as JSON per project; a value that fails to parse is dropped by
        // runCatching, and no music is loaded.
        val json = SettingsStore.instance.getBgMusicInfo(projectId)
        if (json.isNotEmpty()) {
            runCatching { Gson().fromJson<PreviewBgMusicInfo>(json, PreviewBgMusicInfoType().type) }.getOrNull()?.let {
                applyBgMusic(it.musicPath, it.startTime, it.endTime, endTimeOf(it.musicPath))
            }
        }
        refreshBgMusicUi()
    }

    /**
     * Reads the duration with a separate player that is released in every case; any failure to
     * open or prepare the file gives 0.
     */
    private fun endTimeOf(path: String): Long =
        runCatching { MediaPlayer().run { try { setDataSource(path); prepare(); duration.toLong() } finally { release() } } }.getOrDefault(0L)

    /** Loads the music at path and selects start..end of its duration (all milliseconds). */
    fun applyBgMusic(path: String, start: Long, end: Long, duration: Long) {
        // The pending tick is removed and the player reset to idle, which a new setDataSource
        // needs; a failing load is swallowed and leaves the player unprepared.
        handler.removeMessages(1000)
        mediaPlayer.reset()
        musicPath = path
        startTime = start
        endTime = end
        runCatching {
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepare()
        }
        // Seek values are seconds, like the seek listener expects.
        viewBinding.rangeSeekBar.setRange(0f, maxOf(1L, duration) / 1000f, 0f)
        // A 185000 ms track gives a range of 0..185, and start 30000 with end 95000 gives progress
        // 30..95. A duration of 0 is raised to 1 ms so the range is not empty.
        viewBinding.rangeSeekBar.setProgress(start / 1000f, end / 1000f)
    }

    fun refreshBgMusicUi() {
        viewBinding.tvMusicName.text = java.io.File(musicPath).name
        viewBinding.tvStart.text = formatTime(startTime / 1000)
        viewBinding.tvEnd.text = formatTime(endTime / 1000)
        // Times are cut to whole seconds first: start 30000 and end 95800 show 00:30, 01:35 and a
        // length of 01:05.
        viewBinding.tvDuration.text = formatTime((endTime - startTime) / 1000)
        viewBinding.playButton.setText(R.string.play)
    }

    /** Seconds as mm:ss, e.g. 75 gives "01:15". */
    fun formatTime(seconds: Long): String = String.format("%02d:%02d", seconds / 60, seconds % 60)

    /** The delete confirmation (BgMusicActionListener action 0): the project's music is removed. */
    override fun onLeftClick(dialog: DialogFragment) {
        dialog.dismiss()
        // Storing an empty value makes the next onCreate skip loading, since it only parses
        // non-empty JSON.
        SettingsStore.instance.setBgMusicInfo(projectId, "")
        finish()
    }

    override fun onRightClick(dialog: DialogFragment) {
        dialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The tick is removed before the player is released so no pending message reads the
        // position of a released player.
        handler.removeMessages(1000)
        mediaPlayer.release()
    }
}

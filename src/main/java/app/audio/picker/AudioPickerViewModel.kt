/*
 * Holds the audio picker's state: four tab titles read from string resources, one reusable
 * MediaPlayer for previews, and two LiveData outputs. dispatchAudio sends a picked path to
 * shortAudioPath or longAudioPath by comparing its duration with limitSeconds. playAudio creates
 * the player on first use and resets it before each new source.
 */
package app.audio.picker

import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.api.SoundPlayer
import util.ToastUtil
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R

class AudioPickerViewModel : ViewModel() {

    val shortAudioPath = MutableLiveData<String>()
    val longAudioPath = MutableLiveData<String>()

    val tabTitles: List<String> = listOf(
        App.application.getString(R.string.tab_video_extract),
        App.application.getString(R.string.tab_record),
        App.application.getString(R.string.tab_local_music),
        App.application.getString(R.string.tab_builtin_sfx)
    )

    var player: MediaPlayer? = null
    /**
     * The limit in seconds that splits short from long audio. At the default of 0, only a zero or
     * negative duration counts as short.
     */
    var limitSeconds = 0

    /** The clip screen's result (clip_from/clip_to in seconds) while it is handed back with the path. */
    var clipResult: android.content.Intent? = null


    fun dispatchAudio(audioPath: String) {
        val duration = SoundPlayer.getDuration(audioPath)
        // The limit is multiplied by 1000 to compare in milliseconds, and a duration equal to the
        // limit counts as short. For example, 10 s gives 10000, so a 10000 ms clip goes to
        // shortAudioPath.
        if (duration <= limitSeconds * 1000) {
            this.shortAudioPath.setValue(audioPath)
        } else {
            this.longAudioPath.setValue(audioPath)
        }
    }


    fun playAudio(audio: String) {
        if (player == null) {
            player = MediaPlayer()
        }
        // Resetting returns a reused player to its idle state, which setDataSource needs.
        player?.reset()
        // setDataSource and prepare run synchronously. On failure the player is reset so the next
        // call can reuse it.
        try {
            player?.setDataSource(audio)
            player?.setOnPreparedListener(MusicPreparedListener(this))
            player?.prepare()
        } catch (e: Exception) {
            player?.reset()
            ToastUtil.show(R.string.toast_load_audio_failure)
            e.printStackTrace()
        }
    }


    fun pausePlayback() {
        val mediaPlayer = player
        // Does nothing if no audio has been played yet, because the player is still null.
        mediaPlayer?.pause()
    }


}

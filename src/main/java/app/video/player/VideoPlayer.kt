/*
 * Adapts ExoPlayer callbacks into VideoPlayerListener events, using MediaPlayer info codes for
 * buffering and first-frame rendering. The constructor makes sure one DataSourceProvider instance
 * is created and shared. The flags prepared, awaitingFirstFrame and buffering, along with the last
 * recorded playbackState and playWhenReady, persist between callbacks. Together they make
 * onPrepared fire once and report buffering start and end as a pair. They also suppress repeated
 * state reports.
 */
package app.video.player

import android.content.Context
import android.media.MediaPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.video.VideoSize

class VideoPlayer internal constructor(context: Context) : Player.Listener {

    @JvmField
    var listener: VideoPlayerListener? = null
    /**
     * While true, onPlayerStateChanged reports nothing, and the next rendered first frame sends
     * MEDIA_INFO_VIDEO_RENDERING_START.
     */
    var awaitingFirstFrame = false

    val cache: DataSourceProvider
    var mediaSource: MediaSource? = null
    var player: SimpleExoPlayer? = null

    var buffering = false
    var prepared = false
    var playbackState: Int
    var playWhenReady = false
    val appContext: Context = context.applicationContext
    init {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the locked check stops two threads from both creating one.
        if (DataSourceProvider.instance == null) {
            synchronized(DataSourceProvider::class.java) {
                if (DataSourceProvider.instance == null) {
                    DataSourceProvider.instance = DataSourceProvider(appContext)
                }
            }
        }
        cache = DataSourceProvider.instance
        playbackState = Player.STATE_IDLE
    }


    val isPlaying: Boolean
        get() {
            // Buffering still counts as playing when playWhenReady is set; only idle, ended,
            // paused or a missing player give false.
            val current = player ?: return false
            return current.playbackState != Player.STATE_IDLE && current.playbackState != Player.STATE_ENDED && current.playWhenReady
        }

    override fun onPlaybackStateChanged(state: Int) {
        // prepared stays true after the first READY, so later READY states do not repeat
        // onPrepared.
        if (state == Player.STATE_READY && !this.prepared) {
            this.prepared = true
            // Clearing this also means a first frame rendered after this point sends no
            // rendering-start info.
            awaitingFirstFrame = false
            listener?.onPrepared()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        listener?.onError()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (awaitingFirstFrame) {
            // The recorded state is not updated here either, so the first change after this wait
            // is compared against older values.
            return
        }
        val listener = this.listener ?: return
        // Only a change from the recorded pair is reported. For example, READY→BUFFERING sends
        // BUFFERING_START, and BUFFERING→READY then sends BUFFERING_END.
        if (this.playWhenReady != playWhenReady || this.playbackState != playbackState) {
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    listener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0)
                    this.buffering = true
                }
                Player.STATE_READY -> {
                    // A READY state not preceded by buffering sends no info.
                    if (this.buffering) {
                        listener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0)
                        this.buffering = false
                    }
                }
                Player.STATE_ENDED -> {
                    listener.onEnded()
                }
            }
            // The state is recorded even when no event was sent, such as a playWhenReady toggle
            // while READY.
            this.playbackState = playbackState
            this.playWhenReady = playWhenReady
        }
    }

    override fun onRenderedFirstFrame() {
        val listener = this.listener
        if (listener != null && this.awaitingFirstFrame) {
            listener.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
            awaitingFirstFrame = false
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        listener?.onVideoSize(videoSize.width, videoSize.height)
    }
}

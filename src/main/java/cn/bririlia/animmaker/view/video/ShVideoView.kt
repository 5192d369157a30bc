/*
 * A TextureView that drives an ExoPlayer held in a VideoPlayer wrapper and reports progress
 * through the playState field. Callers set a source with setSource, then call start, which calls
 * prepareSource. prepareSource builds a progressive media source over an optional disk cache, with
 * the caller's HTTP headers, and prepares the player. Player callbacks arrive through
 * playerEventListener and move playState on, and pause, resume, seekTo and isPlaying are gated by
 * isActive. release tears the player down, and the next start or prepareSource builds a new one
 * through initPlayer.
 */
package cn.bririlia.animmaker.view.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.ViewGroup
import app.video.player.VideoPlayer
import app.video.player.VideoPlayerListener
import app.videoview.control.LongClickToggle
import app.videoview.control.AudioFocusHelper
import video.OnPlayStateListener
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.lang.reflect.Field
import java.util.HashMap
import java.util.Locale

/**
 * 播放器控制view
 */
open class ShVideoView(context: Context, attrs: AttributeSet?) : TextureView(context, attrs) {

    /**
     * The listener is called on every assignment, even when the value does not change.
     */
    var playState = STATE_IDLE
        set(value) {
            field = value
            playStateListener?.onPlayStateChanged(value)
        }

    /**
     * 播放器实例
     */
    protected var playerWrapper: VideoPlayer? = null
        private set

    /**
     * 播放状态变化回调, ui
     */
    private var playStateListener: OnPlayStateListener? = null

    /**
     * resume sets this to true; subclasses can read it in onReady to decide whether playback
     * continues.
     */
    var containerResume = false
    /**
     * When a player exists, the volume changes at once; otherwise initPlayer applies this flag
     * when it builds the player.
     */
    var mute: Boolean = false
        set(value) {
            field = value
            playerWrapper?.let {
                val volume = if (value) 0.0f else 1.0f
                it.player?.volume = volume
            }
        }

    private var sourceUrl: String? = null
    private var requestHeaders: MutableMap<String, String>? = null

    /**
     * When this is above zero, onReady seeks to it after preparation; it is reset to 0 when
     * playback ends and on release.
     */
    var mCurrentPosition: Long = 0

    /**
     * 音频焦点管理
     */
    private var audioFocusHelper: AudioFocusHelper? = null


    /**
     * Maps VideoPlayer callbacks onto playState, so the view and its listener follow the player's
     * lifecycle.
     */
    private val playerEventListener = object : VideoPlayerListener {

        override fun onPrepared() {
            onReady()
        }

        override fun onEnded() {
            keepScreenOn = false
            mCurrentPosition = 0
            playState = STATE_PLAY_COMPLETED
        }

        override fun onError() {
            keepScreenOn = false
            playState = STATE_ERROR
        }

        override fun onVideoSize(width: Int, height: Int) {
            onVideoSizeChanged(width, height)
        }

        // Only rendering start and buffering start or end change the state; any other info code is
        // ignored.
        override fun onInfo(what: Int, extra: Int) {
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    playState = STATE_PLAYING
                }

                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    playState = STATE_BUFFERING
                }

                MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    playState = STATE_BUFFERING_END
                }
            }
        }
    }

    /**
     * The player exists from construction, so the texture is attached before any source is set.
     */
    init {
        setOnLongClickListener(LongClickToggle(this))
        initPlayer()
    }

    /**
     * 设置播放视频源，可以是本地也可以是网络
     */
    fun setSource(url: String, headers: MutableMap<String, String>? = null) {
        sourceUrl = url
        requestHeaders = headers
    }

    fun setPlayStateListener(listener: OnPlayStateListener?) {
        playStateListener = listener
    }

    /**
     * Does nothing if a wrapper already exists. playWhenReady is true, so playback starts as soon
     * as preparation finishes. The wrapper is registered as the ExoPlayer's listener, and the
     * texture is bound to this view.
     */
    fun initPlayer() {
        if (playerWrapper == null) {
            playerWrapper = VideoPlayer(context).apply wrapper@{
                val exoPlayer = SimpleExoPlayer.Builder(appContext)
                    .build()
                    .apply {
                        playWhenReady = true
                        repeatMode = Player.REPEAT_MODE_OFF
                        addListener(this@wrapper)
                    }
                player = exoPlayer
                exoPlayer.volume = if (this@ShVideoView.mute) 0.0f else 1.0f
                listener = playerEventListener
                exoPlayer.setVideoTextureView(this@ShVideoView)
            }
        }
    }

    /**
     * True only while a wrapper exists and the state is READY, PLAYING, PAUSED, BUFFERING or
     * BUFFERING_END; while preparing, after an error or after completion, it is false.
     */
    fun isActive(): Boolean {
        return playerWrapper?.let {
            playState != STATE_ERROR && playState != STATE_IDLE && playState != STATE_INITIALING && playState != STATE_PLAY_COMPLETED
        } ?: false
    }

    fun isPlaying(): Boolean {
        return isActive() && playerWrapper?.isPlaying == true
    }

    /**
     * VideoPlayer.onPrepared()在播放前回调。
     */
    open fun onReady() {
        playState = STATE_READY
        if (mCurrentPosition > 0) {
            seekTo(mCurrentPosition)
        }
    }

    /**
     * containerResume is set even when nothing resumes, for example while still preparing or when
     * already playing.
     */
    fun resume() {
        containerResume = true
        playerWrapper?.let {
            if (isActive() && !it.isPlaying) {
                it.player?.playWhenReady = true
                playState = STATE_PLAYING
                audioFocusHelper?.requestFocus()
                keepScreenOn = true
            }
        }
    }

    /**
     * Resizes the view to the full screen width, with a height taken from the video's aspect
     * ratio: a 1920x1080 video on a 1080-pixel-wide screen gives 1080/1920*1080 = 607.5, so the
     * height is 607. The cast throws if the layout params are not MarginLayoutParams.
     */
    open fun onVideoSizeChanged(width: Int, height: Int) {
        val w = height * 1.0f / width * context.resources.displayMetrics.widthPixels
        val mLayoutParams: ViewGroup.MarginLayoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
        mLayoutParams.width = context.resources.displayMetrics.widthPixels
        mLayoutParams.height = w.toInt()
        layoutParams = mLayoutParams
    }

    /**
     * Acts only while the view is active and actually playing; it also gives up audio focus and
     * lets the screen turn off.
     */
    fun pause() {
        playerWrapper?.let {
            if (isActive() && it.isPlaying) {
                it.player?.playWhenReady = false
                playState = STATE_PAUSED
                audioFocusHelper?.let { helper ->
                    helper.audioManager?.let { audioManager ->
                        helper.hasFocus = false
                        audioManager.abandonAudioFocus(helper)
                    }
                }
                keepScreenOn = false
            }
        } ?: return
    }

    /**
     * 当前播放位置
     * @return 当前播放位置
     */
    open fun getCurrentPosition(): Long {
        // Returns 0 when there is no player.
        return playerWrapper?.player?.currentPosition ?: 0L
    }

    /**
     * 获取总时长
     * @return 总时长
     */
    open fun getDuration(): Long {
        // ExoPlayer reports a negative duration when the length is unknown; that value is clamped
        // to 0, as is the case with no player.
        return playerWrapper?.let {
            val duration = it.player?.duration ?: 0L
            if (duration >= 0) duration else 0L
        } ?: 0L
    }

    /**
     * 释放所有资源
     */
    fun release() {
        // Detaches the listener and the surface before releasing the ExoPlayer, then resets the
        // wrapper's flags.
        playerWrapper?.let {
            val player = it.player
            player?.run {
                removeListener(it)
                setVideoSurface(null)
                release()
                it.player = null
            }
            it.awaitingFirstFrame = false
            it.buffering = false
            it.prepared = false
            it.playbackState = Player.STATE_IDLE
            it.playWhenReady = false
        }
        // Records whether the view was already idle before teardown, so a repeat release does not
        // notify the listener again.
        val current = playState == STATE_IDLE
        playerWrapper = null
        // 重置播放器到初始状态
        audioFocusHelper?.let { helper ->
            helper.audioManager?.let { audioManager ->
                helper.hasFocus = false
                audioManager.abandonAudioFocus(helper)
            }
        }
        // A new helper is created by the next prepareSource.
        audioFocusHelper = null
        if (!current) {
            keepScreenOn = false
            mCurrentPosition = 0
            playState = STATE_IDLE
        }
    }

    /**
     * 跳转[时间]
     */
    fun seekTo(time: Long) {
        // Seeks requested while not active, for example during preparation, are dropped.
        if (isActive()) {
            playerWrapper?.player?.seekTo(time)
        }
    }

    /**
     * 开始播放
     */
    fun start() {
        // If the view is idle, the source is prepared; if it is active, playback continues; after
        // an error or completion, the state is reset to idle and the source is prepared again.
        initPlayer()
        playerWrapper?.player?.playWhenReady = true
        if (playState == STATE_IDLE) {
            prepareSource()
        } else if (isActive()) {
            playerWrapper?.player?.playWhenReady = true
            playState = STATE_PLAYING
        } else {
            playState = STATE_IDLE
            prepareSource()
        }
        keepScreenOn = true
        audioFocusHelper?.requestFocus()
    }

    /**
     * Returns false and sets STATE_ERROR when no URL has been set; otherwise it prepares the
     * player and sets STATE_INITIALING, and onPrepared then leads to onReady.
     */
    fun prepareSource(): Boolean {
        initPlayer()
        // A fresh audio focus helper is created on every preparation.
        audioFocusHelper = AudioFocusHelper(this)
        val dataSourceReady = if (!TextUtils.isEmpty(sourceUrl)) {
            playerWrapper?.let { wrapper ->
                val url = sourceUrl!!
                val headers = requestHeaders
                val builder = wrapper.cache
                val uri = Uri.parse(url)
                val lowerUrl = url.lowercase(Locale.ROOT)
                // 源类型判断，结果未使用，下面统一按普通文件源构建
                if (!lowerUrl.contains(".mpd") && !lowerUrl.contains(".m3u8")) {
                    lowerUrl.matches(Regex(".*\\.ism(l)?(/manifest(\\(.+\\))?)?"))
                }
                // 优先使用磁盘缓存，缓存创建失败时直接读取
                val factory: DataSource.Factory = run {
                    // The cache is created only once per wrapper cache holder; later preparations
                    // reuse it.
                    if (builder.cache == null) {
                        try {
                            builder.cache = SimpleCache(
                                File(builder.context.externalCacheDir, "exo-video-cache"),
                                // 512MB
                                LeastRecentlyUsedCacheEvictor(536870912L),
                                ExoDatabaseProvider(builder.context)
                            )
                        } catch (e: Exception) {
                            Log.e("devlog", "SimpleCache init failed, fallback to no-cache", e)
                            builder.cache = null
                            return@run builder.createDataSourceFactory()
                        }
                    }
                    // With FLAG_IGNORE_CACHE_ON_ERROR, reads go straight to the upstream factory
                    // after a cache error instead of failing.
                    CacheDataSource.Factory()
                        .setCache(builder.cache)
                        .setUpstreamDataSourceFactory(builder.createDataSourceFactory())
                        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                }
                val httpFactory = builder.httpFactory
                // Headers are applied only when an HTTP factory exists and the map is not empty.
                // For example, {User-Agent: a, Referer: b} sets the factory's userAgent field to
                // "a" by reflection and sends Referer as a default request property. An empty
                // User-Agent value is dropped.
                if (httpFactory != null && headers != null && headers.isNotEmpty()) {
                    val map = HashMap<String, String>()
                    for ((key, value) in headers) {
                        if (TextUtils.equals(key, "User-Agent")) {
                            if (!TextUtils.isEmpty(value)) {
                                try {
                                    val declaredField: Field = httpFactory.javaClass.getDeclaredField("userAgent")
                                    declaredField.isAccessible = true
                                    declaredField.set(httpFactory, value)
                                } catch (e: Exception) {
                                    // 反射设置失败时忽略
                                }
                            }
                            continue
                        }
                        map[key] = value
                    }
                    if (map.isNotEmpty()) {
                        httpFactory.setDefaultRequestProperties(map)
                    }
                }
                // Every URL is built as a progressive source, whatever its extension.
                wrapper.mediaSource = ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri))
                wrapper.prepared = false
            }
            true
        } else {
            false
        }
        if (dataSourceReady) {
            playerWrapper?.let { player ->
                player.mediaSource?.let {
                    val exoPlayer = player.player
                    // Preparation is skipped when the wrapper has no ExoPlayer, but the state
                    // still moves to STATE_INITIALING.
                    if (exoPlayer != null) {
                        player.awaitingFirstFrame = true
                        player.prepared = false
                        exoPlayer.prepare(it)
                    }
                }
            }
            playState = STATE_INITIALING
        } else {
            playState = STATE_ERROR
        }
        return dataSourceReady
    }

    /**
     * Sets the volume directly without changing the mute flag, so a later mute change or a rebuilt
     * player overrides it.
     */
    fun setVolume(volume: Float) {
        playerWrapper?.player?.volume = volume
    }

    /**
     * Playback states stored in playState and passed to OnPlayStateListener; isActive treats -1,
     * 0, 1 and 5 as inactive.
     */
    companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_INITIALING = 1
        const val STATE_READY = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
        const val STATE_PLAY_COMPLETED = 5
        const val STATE_BUFFERING = 6
        const val STATE_BUFFERING_END = 7
    }
}

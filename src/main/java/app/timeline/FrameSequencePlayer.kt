/*
 * Plays a timeline of frames with per-frame durations alongside audio clips, all on the main
 * thread. load must run first: it builds the cumulative frame end times and the total duration.
 * play then launches a loop that advances positionMs by measured wall-clock time about every 33 ms
 * and wraps at the end. The loop reports position and frame changes through the callbacks, then
 * syncClips lines up one MediaPlayer per audio clip id. seek and pause work on the same shared
 * position and clipPlayers map, whose entries are created lazily and released once their clip
 * leaves the timeline.
 */
package app.timeline

import android.media.MediaPlayer
import android.os.SystemClock
import app.brushes2.ExportAudioClip
import app.brushes2.ExportTimeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.abs

class FrameSequencePlayer(
    private val onFrameChanged: (Int) -> Unit,
    private val onPositionChanged: (Long) -> Unit,
    private val onPlayingChanged: (Boolean) -> Unit
) {

    /**
     * Wraps one clip's MediaPlayer. ready is set by the prepared listener. seeked records that the
     * seek for the current start was done. ended records that the player was parked at the clip's
     * source offset while the position is before the clip.
     */
    class ClipPlayer {
        var player: MediaPlayer? = null
        var ready = false
        var seeked = false
        var ended = false

        fun pause() {
            player?.takeIf { it.isPlaying }?.pause()
        }

        /**
         * Errors from MediaPlayer.release are swallowed; seeked is left unchanged.
         */
        fun release() {
            runCatching { player?.release() }
            player = null
            ready = false
            ended = false
        }
    }

    var sequence: ExportTimeline? = null
    var durationMs: Long = 0
    var positionMs: Long = 0
    var currentFrame: Int = 0
    var playing: Boolean = false

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var playJob: Job? = null
    /**
     * Each entry is the cumulative end time of frame i, not its start: durations 100 and 200 give
     * [100, 300].
     */
    private var frameStarts = LongArray(0)
    val clipPlayers = HashMap<Long, ClipPlayer>()

    /**
     * frameCount may exceed timeline.frames; missing frames add 0 ms. The kept position is clamped
     * into [0, durationMs - 1], or to 0 when the duration is empty.
     */
    fun load(timeline: ExportTimeline, frameCount: Int) {
        sequence = timeline
        var offset = 0L
        frameStarts = LongArray(frameCount) { i ->
            offset += timeline.frames.getOrNull(i)?.durationMs ?: 0L
            offset
        }
        durationMs = offset
        positionMs = positionMs.coerceIn(0L, (durationMs - 1).coerceAtLeast(0L))
        currentFrame = frameIndexAt(positionMs)
    }

    /**
     * Returns the first frame whose end is after ms: with [100, 300], ms 99 gives 0 and ms 100
     * gives 1. Any ms at or past the end gives the last index, and 0 when there are no frames.
     */
    private fun frameIndexAt(ms: Long): Int {
        for (i in frameStarts.indices) {
            if (ms < frameStarts[i]) return i
        }
        return frameStarts.size.coerceAtLeast(1) - 1
    }

    /**
     * Ignored while already playing or when the timeline has no duration.
     */
    fun play() {
        if (playing || durationMs <= 0) return
        playing = true
        onPlayingChanged(true)
        playJob = scope.launch {
            // Position advances by the real time elapsed between ticks, so late or slow ticks do
            // not make playback drift.
            var lastTime = SystemClock.elapsedRealtime()
            while (isActive && playing) {
                val now = SystemClock.elapsedRealtime()
                val delta = now - lastTime
                lastTime = now

                positionMs += delta
                var loopedNow = false
                // The remainder keeps the overshoot: with duration 1000, a position of 1030
                // becomes 30. loopedNow makes syncClips re-seek every active clip.
                if (positionMs >= durationMs) {
                    positionMs %= durationMs
                    loopedNow = true
                }
                onPositionChanged(positionMs)

                val frame = frameIndexAt(positionMs)
                if (frame != currentFrame) {
                    currentFrame = frame
                    onFrameChanged(frame)
                }
                syncClips(loopedNow)
                delay(33) // 30 fps update frequency
            }
        }
    }

    /**
     * Stops the loop and pauses the clip players without releasing them, so play can resume them.
     */
    fun pause() {
        if (!playing) return
        playing = false
        playJob?.cancel()
        playJob = null
        clipPlayers.values.forEach { it.pause() }
        onPlayingChanged(false)
    }

    /**
     * Clamped the same way as in load. While playing, clips are re-synced with resume = true so
     * running players jump to the new spot.
     */
    fun seek(ms: Long) {
        positionMs = ms.coerceIn(0L, (durationMs - 1).coerceAtLeast(0L))
        val frame = frameIndexAt(positionMs)
        if (frame != currentFrame) {
            currentFrame = frame
            onFrameChanged(frame)
        }
        onPositionChanged(positionMs)
        if (playing) syncClips(resume = true) else clipPlayers.values.forEach { it.pause() }
    }

    /**
     * Maps the timeline position to a position in the clip's source file. For a looping clip the
     * wrap length is the file length after sourceOffsetMs, or durationMs if that length is
     * unknown. It is capped at durationMs and is at least 100. With offset 500, a 3500 ms file,
     * durationMs 10000 and local 7000, the period is 3000 and the result is 1500.
     */
    fun clipSeekPosition(clip: ExportAudioClip, player: MediaPlayer?): Int {
        val local = (positionMs - clip.startMs).coerceAtLeast(0L)
        if (!clip.loop) {
            return (clip.sourceOffsetMs + local).toInt()
        }
        val fileDuration = runCatching { (player?.duration ?: 0).toLong() }.getOrDefault(0L)
        val loopPeriod = (if (fileDuration > clip.sourceOffsetMs) {
            fileDuration - clip.sourceOffsetMs
        } else {
            clip.durationMs
        }).coerceAtMost(clip.durationMs).coerceAtLeast(100L)
        return (clip.sourceOffsetMs + local % loopPeriod).toInt()
    }

    private fun syncClips(resume: Boolean) {
        val timeline = sequence ?: return
        val clips = HashSet<Long>(timeline.audios.size * 2)

        for (clip in timeline.audios) {
            clips.add(clip.id)
            var clipPlayer = clipPlayers[clip.id]
            if (clipPlayer == null) {
                val created = ClipPlayer()
                clipPlayers[clip.id] = created
                // If creation throws, the entry stays in the map with ready false, so later ticks
                // skip this clip instead of building a new player.
                runCatching {
                    created.player = MediaPlayer().apply {
                        setDataSource(clip.path)
                        setVolume(clip.volume, clip.volume)
                        setOnPreparedListener {
                            created.ready = true
                        }
                        prepareAsync()
                    }
                }.onFailure {
                    created.ready = false
                }
            }

            clipPlayer = clipPlayers[clip.id]
            // Players still preparing are skipped until their prepared listener fires.
            if (clipPlayer == null || !clipPlayer.ready) continue

            // A looping clip runs to the timeline's end. A one-shot clip stops at its own length
            // or the timeline's end, whichever is first: start 4000, clip 3000 and timeline 5000
            // give 1000.
            val playDuration = if (clip.loop) {
                (durationMs - clip.startMs).coerceAtLeast(1L)
            } else {
                minOf(clip.durationMs, (durationMs - clip.startMs).coerceAtLeast(0L))
            }
            val active = positionMs in clip.startMs until (clip.startMs + playDuration)
            if (!active) {
                clipPlayer.pause()
                // Before the clip starts, the player is parked at its source offset only once,
                // unless resume forces it again. Past the end, ended is cleared so a later rewind
                // parks it anew.
                if (positionMs < clip.startMs) {
                    if (resume || !clipPlayer.ended) {
                        clipPlayer.player?.seekTo(clip.sourceOffsetMs.toInt())
                        clipPlayer.seeked = false
                        clipPlayer.ended = true
                    }
                } else {
                    clipPlayer.ended = false
                }
                continue
            }

            val player = clipPlayer.player ?: continue
            val targetPos = clipSeekPosition(clip, player)
            player.setVolume(clip.volume, clip.volume)
            clipPlayer.ended = false
            if (!player.isPlaying) {
                // A paused player is re-seeked only on a forced resync or its first start;
                // otherwise it continues from where it stopped.
                if (resume || !clipPlayer.seeked) {
                    player.seekTo(targetPos)
                    clipPlayer.seeked = true
                }
                player.start()
            } else if (resume || abs(player.currentPosition - targetPos) > 200) {
                player.seekTo(targetPos)
            }
        }

        // Releases and drops the players of clips no longer in the timeline.
        val iter = clipPlayers.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            if (entry.key !in clips) {
                entry.value.release()
                iter.remove()
            }
        }
    }
}

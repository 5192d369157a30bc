package app.video.player

/**
 * Receives VideoPlayer events: end, error, video size, MediaPlayer-style info codes and
 * preparation.
 */
interface VideoPlayerListener {
    fun onEnded()
    fun onError()
    fun onVideoSize(width: Int, height: Int)
    fun onInfo(what: Int, extra: Int)
    fun onPrepared()
}

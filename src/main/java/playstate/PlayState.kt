package playstate

/**
 * zh-CN: 播放状态数据类。
 * en-US: Data class for play state.
 *
 * @param isPlaying true if currently playing
 */
data class PlayState(
    val isPlaying: Boolean
)

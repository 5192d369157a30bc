package video

/** Told every time a video view's play state is set. */
interface OnPlayStateListener {
    fun onPlayStateChanged(state: Int)
}

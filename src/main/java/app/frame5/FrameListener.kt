package app.frame5

/**
 * Single abstract method, so a Kotlin lambda can serve as a listener.
 */
fun interface FrameListener {
    /**
     * @param frameTime frame timestamp in milliseconds
     */
    fun onFrame(frameTime: Long)
}

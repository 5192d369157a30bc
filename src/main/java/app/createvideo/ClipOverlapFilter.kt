/*
 * Predicate over a timeline index, with clips given as (index, start, end); it is true when any
 * clip on that index fully surrounds startTime..endTime.
 */
package app.createvideo

class ClipOverlapFilter(
    private val clips: List<Triple<Int, Long, Long>>,
    private val startTime: Long,
    private val endTime: Long
) : (Int) -> Boolean {
    override fun invoke(timelineIndex: Int): Boolean {
        for (clip in clips) {
            if (clip.first == timelineIndex) {
                val clipStart = clip.second
                val clipEnd = clip.third
                // Both bounds are strict: clip 100..500 surrounds 200..300 but not 100..300.
                if (clipStart < startTime && endTime < clipEnd) {
                    return true
                }
            }
        }
        return false
    }
}

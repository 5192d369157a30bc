/*
 * Reacts to play-state changes of WorkDetailFragment's video view, reading it through the
 * fragment's viewBinding and reusing mData.url as the source, so the fragment's view must exist
 * when a change arrives.
 */
package app.feed

import video.OnPlayStateListener

class VideoPlayStateListener(private val fragment: WorkDetailFragment) : OnPlayStateListener {
    override fun onPlayStateChanged(state: Int) {
        // Plays the video again once it reaches state 5
        if (state == 5) {
            fragment.viewBinding.videoWorks.playState = 0
            fragment.viewBinding.videoWorks.setSource(fragment.mData.url)
            fragment.viewBinding.videoWorks.start()
        }
    }
}

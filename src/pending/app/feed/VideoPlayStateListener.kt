package app.feed

import app.videoview.control.PlayStateListener

class VideoPlayStateListener(private val fragment: WorkDetailFragment) : PlayStateListener {
    override fun onPlayStateChanged(playState: Int) {
        // Plays the video again once it reaches state 5
        if (playState == 5) {
            // The state is reset to 0 before the same url is reloaded and started, so playback
            // begins over from the start.
            fragment.viewBinding.videoWorks.setPlayState(0)
            fragment.viewBinding.videoWorks.play(fragment.mData.url)
            fragment.viewBinding.videoWorks.start()
        }
    }
}

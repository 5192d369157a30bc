/*
 * Holds one shared MediaPlayer reference and passes its prepared and completion events on to a
 * single PlayerCallback, once this object is registered as that player's listener. pause does
 * nothing while player is null.
 */
package app.api

import android.content.Context
import android.media.MediaPlayer
import java.lang.ref.WeakReference

class AudioPlayer : MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    companion object {
        /**
         * LazyThreadSafetyMode.NONE takes no lock, so two threads that first call getInstance at
         * the same time could each build an instance.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.NONE) { AudioPlayer() }

        fun getInstance() = instanceHolder.value
    }


    @JvmField var player: MediaPlayer? = null
    var listener: PlayerCallback? = null
    var contextRef: WeakReference<Context>? = null

    fun pause() {
        player?.pause()
    }

    interface PlayerCallback {
        fun onPrepared()
        fun onCompleted()
        fun onError()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        //播放即将开始通知
        listener?.onPrepared()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        //播放完毕
        listener?.onCompleted()
    }
}

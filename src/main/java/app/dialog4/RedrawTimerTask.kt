package app.dialog4

import java.util.TimerTask

/**
 * The recording timer's tick: the countdown update runs on the dialog's main-thread handler.
 */
class RedrawTimerTask(private val dialog: AudioRecordDialog) : TimerTask() {
    override fun run() {
        dialog.handler.post(DeferredRunnable(dialog, 0))
    }
}

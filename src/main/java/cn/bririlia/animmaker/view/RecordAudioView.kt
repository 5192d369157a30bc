package cn.bririlia.animmaker.view

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaRecorder
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * 长按录音按钮：按下时向监听者要录音文件路径并开始录 amr，松开（或 stopRecording）时停止并通知监听者。
 */
class RecordAudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    interface RecordAudioListener {
        /** True when recording is allowed (the microphone permission is granted). */
        fun checkPermission(): Boolean
        fun onRecordStart()
        /** The recording ended and its file is complete. */
        fun onRecordFinish(): Boolean
        fun onRecordStopped()
        /** The recording failed or was abandoned. */
        fun cancelTasks(): Boolean
        /** Starts the timing and returns the path to record to. */
        fun startRecording(): String
    }

    private var listener: RecordAudioListener? = null
    private var recorder: MediaRecorder? = null

    fun setRecordAudioListener(listener: RecordAudioListener) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val l = listener ?: return false
                if (!l.checkPermission()) return false
                startRecording(l)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                stopRecording()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun startRecording(l: RecordAudioListener) {
        val path = l.startRecording()
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            mediaRecorder.setOutputFile(path)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            Log.e("RecordAudioView", "start recording failed", e)
            mediaRecorder.release()
            l.cancelTasks()
            return
        }
        recorder = mediaRecorder
        l.onRecordStart()
    }

    /** Ends the recording in progress, if any, and hands the file to the listener. */
    fun stopRecording() {
        val mediaRecorder = recorder ?: return
        recorder = null
        var finished = true
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // stop() throws when nothing usable was recorded
            finished = false
        }
        mediaRecorder.release()
        listener?.onRecordStopped()
        if (finished) listener?.onRecordFinish() else listener?.cancelTasks()
    }
}

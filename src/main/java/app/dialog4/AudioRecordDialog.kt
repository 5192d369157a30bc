/*
 * Drives a press-to-record dialog. startRecording resets the elapsed counter, schedules a
 * repeating timer task, names a fresh .amr file in the audio directory and submits the wave view's
 * draw runnable to a shared cached thread pool. When the button is released, onRecordFinish either
 * discards a take shorter than minDurationMillis through cancelTasks, or decodes the AMR to raw
 * PCM with MediaExtractor and MediaCodec, prepends a 44-byte WAV header and stores the result in
 * wavPath. The voice-effect list launches a preview only while wavPath is non-empty, and
 * cancelTasks clears wavPath, which locks the list again.
 */
package app.dialog4

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.FileHelper
import app.api.ObjectPool
import app.api.ZipUtil
import app.audio.wav.WavHeader
import app.brush.ui.BrushListAdapter
import app.callback.ClickRouter
import app.callback.ViewClickHandler
import app.permission.PermissionArrays
import app.permission.PermissionUtil
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.view.LineWaveVoiceView
import cn.bririlia.animmaker.view.RecordAudioView
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.umeng.analytics.MobclickAgent
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 录音弹窗：支持长按录音、录制音色选择和波形显示，录音结束后将 amr 文件转换为 wav。
 */
class AudioRecordDialog : BaseNiceDialog(), RecordAudioView.RecordAudioListener {
    /**
     * Reads the seconds argument, defaulting to 30 when the key or the whole arguments bundle is
     * missing. convertView multiplies it by 1000 into maxDurationMillis, so the initial 15000 only
     * lasts until the view is built.
     */
    val durationSeconds: Int by lazy { arguments?.getInt("seconds", 30) ?: 30 }
    val handler = Handler()

    // 录音最大时长、最小时长与计时间隔（毫秒）
    @JvmField var maxDurationMillis: Long = 15000
    /**
     * onRecordFinish throws away takes shorter than this many milliseconds instead of converting
     * them.
     */
    var minDurationMillis: Long = 2000
    /**
     * Period of the timer task scheduled in startRecording. The first run happens immediately
     * because the delay is 0.
     */
    val intervalMillis : Long = 1000

    /**
     * A new Timer is created for each take because a cancelled java.util.Timer cannot accept new
     * tasks.
     */
    var timer: Timer? = null

    // 录音文件
    var audioFile: File? = null
    /**
     * These lateinit views are bound in convertView. A record callback that arrives before then
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var waveVoiceView: LineWaveVoiceView
    lateinit var recordView: RecordAudioView
    lateinit var recordTips: TextView
    lateinit var adapter: BrushListAdapter
    interface RecordListener {
        fun onRecordFinished(audioPath: String, audioDuration: Int)
    }
    /**
     * Each entry pairs a display name with a numeric effect id. The ids do not follow list order
     * (the third row carries 3 and the fourth carries 2), so a row's position is not its id.
     */
    val voiceOptions =
        listOf(
            BrushListAdapter.BrushItem("原声", 0),
            BrushListAdapter.BrushItem(  "搞笑", 1),
            BrushListAdapter.BrushItem(  "萝莉", 3),
            BrushListAdapter.BrushItem("大叔", 2),
            BrushListAdapter.BrushItem(  "机器人", 4),
            BrushListAdapter.BrushItem("空灵", 5))
    /**
     * Path of the converted WAV. An empty value means there is no usable recording and blocks
     * effect previews. onRecordFinish sets it, or sets it empty on any conversion failure, and
     * cancelTasks clears it.
     */
    var wavPath: String = ""

    var listener: RecordListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RecordListener) {
            listener = context
        }
        // Both checks run, so when the host context and the parent fragment both implement
        // RecordListener, the parent fragment wins.
        if (parentFragment is RecordListener) {
            listener = parentFragment as RecordListener
        }
    }
    @JvmField var elapsedMillis: Long = 0

    /**
     * onDestroyView clears this map so cached views do not outlive the destroyed view hierarchy.
     */
    val viewCache = mutableMapOf<Int, View>()
    override fun intLayoutId() = R.layout.dialog_audio_record

    @SuppressLint("SetTextI18n")
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        // 初始化波形图、录音按钮和提示文案
        waveVoiceView = holder.getView(R.id.wave_view)
        recordView = holder.getView(R.id.recordView)
        // The dialog itself receives the record button's start, finish, stop and cancel callbacks.
        recordView.setRecordAudioListener(this)
        recordTips = holder.getView(R.id.record_tips)

        // 录音音色选择列表，需先有录音文件才能选择
        adapter =
            BrushListAdapter(
                onItemClick = { position, item ->
                    if (!ZipUtil.isFastClick()) {
                        // Previews need a converted file. The selection is updated on the main
                        // thread first; the preview task then runs on Dispatchers.IO inside
                        // lifecycleScope, so it is cancelled together with the dialog's lifecycle.
                        if (wavPath.isNotEmpty()) {
                            adapter.selectedPosition = position
                            // Rebinds every row so the new selectedPosition is drawn.
                            adapter.notifyDataSetChanged()
                            lifecycleScope.launch(Dispatchers.IO) {
                                PreviewSoundTask(this@AudioRecordDialog, item).invoke()
                            }
                        } else {
                            Toast.makeText(requireContext(), R.string.audio_record_empty_file, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        val recyclerView: RecyclerView = holder.getView(R.id.record_audio_items)
        recyclerView.adapter = adapter
        // A horizontal layout puts the effect options in one scrollable row.
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        adapter.submitList(voiceOptions)

        holder.getView<View>(R.id.cancel).setOnClickListener(ViewClickHandler(this, 2))
        holder.getView<View>(R.id.confirm).setOnClickListener(ClickRouter(this, 3))

        // This must run before the countdown text below is built. For example, seconds=30 gives
        // 30000.
        maxDurationMillis = durationSeconds *1000L
        // Integer division floors the remaining seconds. With 30000 max and 4500 elapsed,
        // 25500/1000 gives 25, shown as 25s.
        val text = " 倒计时 ${((maxDurationMillis.minus(elapsedMillis)).div(1000)).toInt().toString()}s "
        waveVoiceView.setText(text)
    }

    override fun checkPermission(): Boolean {
        // Asks PermissionUtil about the permission list that PermissionArrays builds around
        // RECORD_AUDIO.
        return PermissionUtil.checkPermissions(
            requireContext(),
            PermissionArrays.permissionsArray(arrayOf(Manifest.permission.RECORD_AUDIO))
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onRecordStart() {
        // Shows the wave view that cancelTasks hides.
        waveVoiceView.visibility = View.VISIBLE
        recordTips.visibility = View.VISIBLE
        recordTips.setText(R.string.audio_record_release_hint)
    }

    @SuppressLint("SetTextI18n")
    override fun onRecordFinish(): Boolean {
        // With the 2000 ms minimum, a take at 1500 ms elapsed goes to cancelTasks and its file is
        // deleted. A take at 2000 ms or more is converted.
        if (elapsedMillis >= minDurationMillis) {
            // Stops the repeating task before the blocking conversion below.
            timer?.cancel()
            val file = audioFile
            if (file != null) {
                // amr 先解码为 pcm，再加上 wav 文件头
                val amrPath = file.absolutePath
                // Derives the paths by suffix: /a/x.amr becomes /a/x.wav and /a/x.pcm. A path
                // without .amr gets the suffix appended, for example /a/x.3gp.wav.
                var wavFilePath = if (amrPath.endsWith(".amr")) {
                    amrPath.replace(".amr", ".wav")
                } else {
                    amrPath + ".wav"
                }
                Log.i("SoundCoding_AmrToWav", "makeAmrToPcm: amrPath=$amrPath,wavPath=$wavFilePath,isDeleteAmr=true")
                val pcmPath = if (amrPath.endsWith(".amr")) {
                    amrPath.replace(".amr", ".pcm")
                } else {
                    amrPath + ".pcm"
                }
                // Becomes non-empty only when decoding reaches end of stream. A File built from an
                // empty path does not exist, so the WAV step then takes its failure branch.
                var pcmResultPath = ""
                var pcmStream: FileOutputStream? = null
                var extractor: MediaExtractor? = null
                // These are declared outside the try so the catch block can release whatever was
                // already created.
                var codec: MediaCodec? = null
                try {
                    Log.i("SoundCoding_AmrToPcm", "makeAmrToPcm: amrPath=$amrPath,pcmPath=$pcmPath,isDeleteAmr=true")
                    val amrFile = File(amrPath)
                    // The first check reports a missing file separately. The second also rejects
                    // unreadable, non-regular or zero-length files.
                    if (!amrFile.exists()) {
                        throw IllegalArgumentException("amr file not found : " + amrFile.absolutePath)
                    }
                    if (!(amrFile.exists() && amrFile.canRead() && amrFile.isFile && amrFile.length() > 0L)) {
                        throw IllegalArgumentException("amr file is not a legal file : " + amrFile.absolutePath)
                    }
                    if (TextUtils.isEmpty(pcmPath)) {
                        throw IllegalArgumentException("pcmPath can not empty!")
                    }
                    val pcmFile = File(pcmPath)
                    pcmStream = FileOutputStream(pcmFile)
                    extractor = MediaExtractor()
                    extractor.setDataSource(amrPath)
                    // Picks the first track whose MIME type starts with audio/, so readSampleData
                    // reads that track.
                    for (i in 0 until extractor.trackCount) {
                        if (extractor.getTrackFormat(i).getString("mime")!!.startsWith("audio/")) {
                            extractor.selectTrack(i)
                            break
                        }
                    }
                    // audio/3gpp is the AMR narrowband decoder type. The 8000 Hz mono setting
                    // matches the sampleRate and channelCount written into the WAV header later.
                    codec = MediaCodec.createDecoderByType("audio/3gpp")
                    val format = MediaFormat()
                    format.setString("mime", "audio/3gpp")
                    format.setInteger("sample-rate", 8000)
                    format.setInteger("channel-count", 1)
                    format.setInteger("bitrate", 64)
                    codec.configure(format, null, null, 0)
                    codec.start()
                    // Uses the array-based buffer accessors, so the output array must be fetched
                    // again on INFO_OUTPUT_BUFFERS_CHANGED.
                    val inputBuffers = codec.inputBuffers
                    var outputBuffers = codec.outputBuffers
                    val info = MediaCodec.BufferInfo()
                    var inputDone = false
                    // Each pass feeds at most one input sample, then waits for one output event.
                    // The loop exits only on an output flagged END_OF_STREAM or on an exception.
                    while (true) {
                        if (!inputDone) {
                            var inputIndex: Int
                            // The timeout is in microseconds, so this polls every 1 ms until an
                            // input buffer is free.
                            do {
                                inputIndex = codec.dequeueInputBuffer(1000L)
                            } while (inputIndex < 0)
                            val sampleSize = extractor.readSampleData(inputBuffers[inputIndex], 0)
                            // A negative size means the extractor has no more samples. An empty
                            // buffer flagged END_OF_STREAM is queued once, and feeding stops.
                            if (sampleSize < 0) {
                                Log.d("SoundCoding_AmrToPcm", "InputBuffer BUFFER_FLAG_END_OF_STREAM")
                                codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                // The sample's timestamp becomes the presentation time before the
                                // extractor moves to the next sample.
                                codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                        // A timeout of -1 blocks until the decoder returns either a buffer index
                        // or a status code.
                        val outputIndex = codec.dequeueOutputBuffer(info, -1L)
                        when (outputIndex) {
                            MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                                Log.d("SoundCoding_AmrToPcm", "INFO_OUT_PUT_BUFFERS_CHANGED")
                                outputBuffers = codec.outputBuffers
                            }
                            MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                                Log.d("SoundCoding_AmrToPcm", "MediaFormat=" + codec.outputFormat)
                            }
                            MediaCodec.INFO_TRY_AGAIN_LATER -> {
                                Log.d("SoundCoding_AmrToPcm", "Decoding timeout")
                            }
                            else -> {
                                // Copies exactly info.size decoded bytes into the PCM file, then
                                // hands the buffer back to the codec.
                                val buffer = outputBuffers[outputIndex]
                                val size = info.size
                                val bytes = ByteArray(size)
                                buffer.get(bytes)
                                buffer.clear()
                                pcmStream.write(bytes, 0, size)
                                codec.releaseOutputBuffer(outputIndex, false)
                            }
                        }
                        // info holds the flags of the last returned buffer. On end of stream
                        // everything is closed, the source AMR is deleted and pcmResultPath is
                        // set.
                        if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Log.d("SoundCoding_AmrToPcm", "End of parsing")
                            pcmStream.close()
                            extractor.release()
                            codec.stop()
                            codec.release()
                            amrFile.delete()
                            pcmResultPath = pcmFile.absolutePath
                            break
                        }
                    }
                } catch (e: Exception) {
                    // Any decoding failure releases the extractor and codec, closes the stream
                    // while ignoring close errors, and leaves pcmResultPath empty.
                    Log.e("SoundCoding_AmrToPcm", "makeAmrToPcm: ", e)
                    extractor?.release()
                    codec?.release()
                    runCatching { pcmStream?.close() }
                    pcmResultPath = ""
                }
                try {
                    Log.i("PcmToWav", "makeAmrToPcm: pcmPath=$pcmResultPath,wavPath=$wavFilePath,isDeletePcm=true")
                    val pcmSource = File(pcmResultPath)
                    if (pcmSource.exists()) {
                        // The PCM length sets both the data size and the RIFF chunk size below.
                        val pcmSize = pcmSource.length().toInt()
                        val header = WavHeader()
                        // The RIFF size is the data size plus the 36 header bytes after the size
                        // field. For example, 16000 PCM bytes give 16036.
                        header.chunkSize = pcmSize + 36
                        header.fmtSize = 16
                        header.bitsPerSample = 16
                        header.channelCount = 1
                        header.audioFormat = 1
                        header.sampleRate = 8000
                        header.blockAlign = 2
                        // 16-bit mono gives 2 bytes per frame, so the byte rate is 2 * 8000 =
                        // 16000 bytes per second.
                        header.byteRate = header.blockAlign * 8000
                        header.dataSize = pcmSize
                        val headerBytes = header.toBytes()
                        // The file is written only when WavHeader serialises to exactly 44 bytes.
                        // Otherwise the result is an empty path.
                        if (headerBytes.size == 44) {
                            // Copies the PCM after the header in 4 KB chunks, then deletes the PCM
                            // so only the WAV remains.
                            val buffer = ByteArray(4096)
                            val output = BufferedOutputStream(FileOutputStream(wavFilePath))
                            output.write(headerBytes, 0, headerBytes.size)
                            val input = BufferedInputStream(FileInputStream(pcmSource))
                            var read = input.read(buffer)
                            while (read != -1) {
                                output.write(buffer, 0, read)
                                read = input.read(buffer)
                            }
                            input.close()
                            output.close()
                            pcmSource.delete()
                            Log.i("PcmToWav", "makePcmToWav  success!")
                        } else {
                            wavFilePath = ""
                        }
                    } else {
                        wavFilePath = ""
                    }
                } catch (e: Exception) {
                    Log.e("PcmToWav", "makePcmToWav: ", e)
                    wavFilePath = ""
                }
                // An empty value here keeps the effect list locked.
                wavPath = wavFilePath
            }
            // Restores the press-and-hold hint and switches the wave label to the voice-effect
            // prompt.
            recordTips.setText(R.string.audio_record_long_press_hint)
            waveVoiceView.setText(getString(R.string.audio_record_voice_effect))
        } else {
            cancelTasks()
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun onRecordStopped() {
    }

    /**
     * Returns the dialog to its idle state: stops the timer, hides the waveform, restores the full
     * countdown, deletes audioFile and clears wavPath.
     */
    override fun cancelTasks(): Boolean {
        timer?.cancel()
        waveVoiceView.visibility = View.INVISIBLE
        recordTips.visibility = View.VISIBLE
        recordTips.setText(R.string.audio_record_long_press_hint)
        // 停止波形绘制并恢复初始状态
        synchronized(waveVoiceView) {
            waveVoiceView.isRecording = false
            waveVoiceView.waveList.clear()
            waveVoiceView.fillWave(waveVoiceView.waveHeights, waveVoiceView.lineCount)
            // Shows the full limit, for example 30s when maxDurationMillis is 30000.
            waveVoiceView.countdownText = " 倒计时 ${(maxDurationMillis / 1000).toInt()}s "
            waveVoiceView.postInvalidate()
        }
        // audioFile still holds the .amr path even after a conversion has deleted that file.
        audioFile?.delete()
        wavPath = ""
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun startRecording(): String {
        elapsedMillis = 0
        timer = Timer()

        val task = RedrawTimerTask(this)
        // Runs the task immediately and then every intervalMillis until the timer is cancelled.
        timer?.schedule(task, 0, intervalMillis)

        // A random UUID plus a millisecond timestamp gives each take a distinct name, for example
        // <uuid>_<millis>.amr.
        val name = UUID.randomUUID().toString() + "_" + System.currentTimeMillis() + ".amr"

        audioFile = File(FileHelper.getAudioDir(), name)
        // 在共享线程池中开始绘制波形
        synchronized(waveVoiceView) {
            waveVoiceView.isRecording = true
            // Creates ObjectPool.sharedPool on first use under the class lock. It gets a cached
            // thread pool below if it has no executor yet.
            val pool = synchronized(ObjectPool::class.java) {
                if (ObjectPool.sharedPool == null) {
                    ObjectPool.sharedPool = ObjectPool(0, null)
                }
                ObjectPool.sharedPool
            }
            if (pool.executor == null) {
                pool.executor = Executors.newCachedThreadPool()
            }
            (pool.executor as ExecutorService).execute(waveVoiceView.drawRunnable)
        }
        // The non-null assertion holds because audioFile was assigned a few lines above.
        return audioFile!!.absolutePath
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Sends the sw_voice analytics event. Any exception is only printed, so dialog
            // creation continues.
            MobclickAgent.onEvent(App.getContext(), "sw_voice")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    companion object {
        const val defaultFlag = 0
    }
}

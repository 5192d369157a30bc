/*
 * ViewModel that drives export for a project and reports progress through LiveData. startExport
 * prunes unusable audio clips, picks an mp4 output path and starts an ExportTask on a new thread.
 * A request made while busy is parked as pendingAction and run from onExportFinished, so only the
 * latest waiting request survives. runFfmpeg checks every -i input before handing a command to
 * RxFFmpeg, and writeTrackedFrames renders the per-frame PNGs and concat list the GIF passes read.
 * saveTimeline persists the timeline as JSON in MMKV under a per-project key.
 */
package app.createvideo

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.FileHelper
import app.api.SettingsStore
import app.api.SoundPlayer
import app.brushes2.CameraTrack
import app.brushes2.ExportAudioClip
import app.brushes2.ExportTimeline
import app.project.ProjectManager
import app.video.export.CanvasBackground
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import com.google.gson.Gson
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class VideoExporter : ViewModel() {
    @JvmField val progressText = MutableLiveData<String?>()
    @JvmField val messageText = MutableLiveData<String?>()
    /**
     * Fired with Unit when a step ends. The export thread posts it, and the GIF callbacks set it
     * directly.
     */
    @JvmField val doneSignal = MutableLiveData<Unit>()
    /**
     * When null, startExport returns false and refresh, saveTimeline and writeTrackedFrames return
     * early.
     */
    @JvmField var timeline: ExportTimeline? = null
    @JvmField var clipPaths: List<String> = emptyList()
    @JvmField var exportParams: CameraTrack? = null
    /**
     * Output of the last finished export; it is deleted when the next export starts.
     */
    @JvmField var outputFile: File? = null
    /**
     * Concat list that both GIF passes read as their first -i input.
     */
    @JvmField var cacheFile: File? = null

    @JvmField val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds at most one queued export; a newer request replaces an older one.
     */
    @JvmField var pendingAction: (() -> Unit)? = null

    /**
     * Set and cleared under synchronized(this) in startExport and onExportFinished, and true while
     * an ExportTask runs.
     */
    @Volatile @JvmField var busy = false
    @Volatile @JvmField var pendingFlag = false

    /**
     * Returns false without starting anything when there is no timeline or it has no frames.
     * Otherwise it returns true, even if the export is only queued.
     */
    fun startExport(project: ProjectBean, enforceMinTwoFrames: Boolean, progressMessage: String?, actionType: String?, callback: ((String) -> Unit)?): Boolean {
        val tl = timeline ?: return false
        val frames = tl.frames
        if (frames.isEmpty()) return false

        // Drop audio clips whose file is missing or empty
        val invalid = ArrayList<ExportAudioClip>()
        for (a in tl.audios) {
            val p = a.path
            if (p.isBlank() || !File(p).isFile || File(p).length() == 0L) invalid.add(a)
        }
        if (invalid.isNotEmpty()) {
            tl.audios.removeAll(invalid)
            // The pruned timeline is saved at once, so the removal persists even if the export
            // waits in the queue.
            saveTimeline(project)
        }

        val dir = ProjectManager.getProjectDir(project.proId)
        // The file name is the MD5 of the current millisecond time as lowercase hex. Bytes below
        // 16 get a leading zero, so 0x0a becomes "0a".
        val rawTime = System.currentTimeMillis().toString()
        val hex = try {
            val md5 = MessageDigest.getInstance("MD5").digest(rawTime.toByteArray())
            val sb = StringBuffer()
            for (b in md5) {
                var h = Integer.toHexString(b.toInt() and 255)
                if (h.length < 2) h = "0$h"
                sb.append(h)
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }
        val out = File(dir, "$hex.mp4")

        // Deletes the previous output, posts the progress message, marks busy and starts
        // ExportTask with the chosen output file.
        val action: () -> Unit = {
            outputFile?.let { runCatching { it.delete() } }
            if (progressMessage != null) progressText.postValue(progressMessage)
            busy = true
            pendingFlag = false
            Thread(ExportTask(tl, project, this, out, callback, enforceMinTwoFrames, actionType)).start()
        }

        // While an export is running, the new one waits until it finishes
        synchronized(this) { if (busy) { pendingAction = action; pendingFlag = true } else { action() } }
        return true
    }

    /**
     * Clears busy and fires doneSignal. With a temp file, it records output and posts
     * DispatchRunnable with the callback to the main thread. A queued action then runs while the
     * lock is still held, which sets busy again.
     */
    fun onExportFinished(tempFile: File?, output: File?, callback: ((String) -> Unit)?) {
        synchronized(this) {
            busy = false
            doneSignal.postValue(Unit)
            if (tempFile != null) { outputFile = output; mainHandler.post(DispatchRunnable(callback, tempFile, 0)) }
            val pending = pendingAction
            pendingAction = null
            if (pending != null) pending()
        }
    }

    /**
     * Every -i must be followed by a path to a non-empty regular file. The first one that fails,
     * or an -i at the end of args, goes to subscriber.onError, and nothing runs.
     */
    fun runFfmpeg(args: Array<String>, subscriber: RxFFmpegSubscriber) {
        for (i in args.indices) {
            if (args[i] == "-i") {
                var path: String? = null
                if (i + 1 <= args.lastIndex) path = args[i + 1]
                val f = if (path == null) null else File(path)
                if (f == null || !f.isFile || f.length() == 0L) {
                    subscriber.onError("input missing: ${if (i + 1 <= args.lastIndex) args[i + 1] else null}")
                    return
                }
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(args).subscribe(subscriber)
    }

    /**
     * Rebuilds the frame durations from the project's frames, keeping manual ones, and stores the
     * timeline again.
     */
    fun refresh(project: ProjectBean) {
        val tl = timeline ?: return
        tl.rebuildFrames(project.frames, maxOf(1, project.fps))
        saveTimeline(project)
    }

    /**
     * Draws the timeline through the camera track, one picture per frame at the project's fps as
     * ExportTask encodes the video, and returns the concat list of those pictures for the GIF.
     */
    fun writeTrackedFrames(project: ProjectBean): File? {
        // Without a timeline, cacheFile is returned unchanged.
        val tl = timeline ?: return cacheFile
        val fps = project.getFpsAtLeastOne()
        var end = 0L
        // Running end times: durations 100, 200, 100 give 100, 300, 400.
        val ends = tl.frames.map { end += it.durationMs; end }
        // Rounds up to whole frames: 400 ms at 12 fps is (4800+999)/1000 = 5, with a minimum of 1.
        val total = ((tl.getTotalDurationMs() * fps + 999) / 1000).toInt().coerceAtLeast(1)
        // Output frame i uses the first timeline frame ending after its start. At 12 fps, frame 2
        // starts at 2000/12 = 166 ms and lands in the frame ending at 300. Times past the last end
        // use the last frame.
        val slots = IntArray(total) { i -> ends.indexOfFirst { i * 1000L / fps < it }.let { if (it < 0) ends.lastIndex else it } }
        val renderer = FrameRenderer(this, tl, fps, slots, CanvasBackground(project.width, project.height, project.bg, exportParams), project, BitmapCache())
        val dir = File(FileHelper.getCacheDirPath(), "tracked").apply { mkdirs() }
        val list = File(dir, "list.txt")
        // Each PNG is named by its output index and listed in concat format as a file '<path>'
        // line, in frame order.
        list.writeText((0 until total).joinToString("") { i ->
            val png = File(dir, "$i.png")
            png.outputStream().use { renderer(i)?.compress(Bitmap.CompressFormat.PNG, 100, it) }
            "file '${png.absolutePath}'\n"
        })
        return list
    }

    fun saveTimeline(project: ProjectBean) {
        val current = timeline ?: return
        // Stored as Gson JSON under export_timeline_ plus the project id in the multi-process MMKV
        // store.
        SettingsStore.getInstance().multiProcessMmkv.encode("export_timeline_" + project.proId, Gson().toJson(current))
    }

    /**
     * Source segment of an audio file. Its key joins path, start and duration with '|' and becomes
     * the clip's previewSignature.
     */
    class MediaClip(val path: String, val startTime: Long, val duration: Long) {
        val key: String = "$path|$startTime|$duration"
        fun applyTo(clip: ExportAudioClip): ExportAudioClip {
            clip.path = path
            clip.sourceOffsetMs = startTime
            clip.durationMs = duration
            val srcDur = SoundPlayer.getDuration(path).toLong()
            // A negative duration from SoundPlayer is stored as 0.
            clip.sourceDurationMs = if (srcDur < 0) 0 else srcDur
            clip.loop = true
            clip.previewSignature = key
            return clip
        }
    }
}

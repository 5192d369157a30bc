/*
 * Exports an animation timeline as an mp4 on a background thread. run first maps every output
 * video frame to a timeline frame, renders and encodes a silent video into the cache directory,
 * then frees the bitmaps. Unless the export was cancelled or encoding failed, mixAudio builds an
 * ffmpeg filter graph from the audio clips, with one appendSegment per clip sized by
 * effectiveDuration, and waits for it. With no audio, or a failed mix, the silent file is moved or
 * copied to output instead. Each finishing branch calls owner.onExportFinished once and passes
 * null when there is no usable file.
 */
package app.createvideo

import android.content.Context
import android.util.Log
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlin.jvm.internal.Ref
import app.brushes2.ExportAudioClip
import app.brushes2.ExportTimeline
import app.video.export.AudioMixSubscriber
import app.video.export.CanvasBackground
import app.video.export.VideoEncoder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 后台导出任务：逐帧编码无声视频，再用 ffmpeg 混入音轨，结束后交给 owner 处理结果。
 */
class ExportTask(
    private val timeline: ExportTimeline,
    val project: ProjectBean,
    private val owner: VideoExporter,
    private val output: File,
    /** 导出结束后交给 owner 的回调 */
    private val onSuccess: ((String) -> Unit)?,
    private val reduceBitrate: Boolean,
    private val tag: String?,
) : Runnable {
    override fun run() {
        // Clamped to at least 1 so the millisecond-to-frame divisions below never divide by zero.
        val fps = project.fps.coerceAtLeast(1)

        // 预计算 帧 -> 元素 映射：取第一个满足 frameMs < 累计结束时间 的元素，
        // 找不到时回落到最后一个元素。
        val frameEndTimes = LongArray(timeline.frames.size)
        // frameEndTimes holds cumulative end times: durations 100, 200 and 50 give 100, 300 and
        // 350.
        var accumulate = 0L
        for (i in timeline.frames.indices) {
            accumulate += timeline.frames[i].durationMs
            frameEndTimes[i] = accumulate
        }
        // Rounds up: 350 ms at 24 fps gives (8400 + 999) / 1000 = 9 frames, and it is at least 1
        // even for a zero-length timeline.
        val totalFrames = ((timeline.getTotalDurationMs() * fps + 999) / 1000).toInt().coerceAtLeast(1)
        val frameSlots = IntArray(totalFrames) { i ->
            val frameMs = (i.toLong() * 1000L) / fps.coerceAtLeast(1)
            var slot = -1
            for (j in timeline.frames.indices) {
                if (frameMs < frameEndTimes[j]) {
                    slot = j
                    break
                }
            }
            // Past the last end time, the last frame is reused; with no timeline frames at all the
            // slot is 0.
            if (slot < 0) slot = (timeline.frames.size - 1).coerceAtLeast(0)
            slot
        }

        // cb's bitmaps are owned by this task and are recycled in the finally block below.
        val cb = CanvasBackground(project.width, project.height, project.bg, owner.exportParams)
        // 渲染用的位图缓存
        val snapshotCache = BitmapCache()
        // 无声片段：视频编码所用的临时文件；先输出到应用缓存目录，再与音轨合成输出终版
        val silentFile = File(App.getContext().cacheDir, "enc_silent_${System.currentTimeMillis()}.mp4")
        // The finally block also runs if encodeFrames throws; the exception then leaves run
        // without reaching onExportFinished.
        val videoOk = try {
            // 根据分辨率 + fps 决定码率，限制在 1M ~ 12M 之间
            val base = (project.width * project.height * fps * 0.10).toInt()
            val dynamicBitrate = base.coerceIn(1_000_000, 12_000_000)
            // reduceBitrate 时码率降到 60%
            val bitrate = if (reduceBitrate) (dynamicBitrate * 0.6).toInt() else dynamicBitrate
            val renderer = FrameRenderer(owner, timeline, fps, frameSlots, cb, project, snapshotCache)
            VideoEncoder(project.width, project.height, fps, bitrate, silentFile)
                .encodeFrames(totalFrames, renderer, ExportProgressListener(tag, owner))
        } finally {
            // 不论编码成功与否都回收 cb/snapshotCache 持有的位图
            cb.background?.recycle()
            cb.bitmap.recycle()
            // 缓存里的位图在任务结束前挨个 recycle()
            snapshotCache.snapshot().values.forEach { runCatching { it.recycle() } }
            snapshotCache.evictAll()
        }
        // 已取消时直接丢弃结果
        if (owner.pendingFlag) {
            // Cancellation is only checked after encoding and cleanup; a cancelled export discards
            // the file and reports null.
            silentFile.delete()
            owner.onExportFinished(null, output, onSuccess)
        } else if (!videoOk) {
            silentFile.delete()
            // The failure message is posted to the main thread before null is reported.
            owner.mainHandler.post(ShowMessageRunnable.INSTANCE)
            owner.onExportFinished(null, output, onSuccess)
        } else {
            val mixed = if (timeline.audios.isEmpty()) false
            else run { mixAudio(App.getContext(), timeline, silentFile, output) }
            // The silent file is kept when mixing fails because it becomes the fallback output.
            if (mixed) silentFile.delete()
            val finalFile = if (!mixed) {
                if (timeline.audios.isNotEmpty()) Log.w("ExportDiag", "audio mix failed, fallback silent")
                // renameTo returns false, for example across file systems, so the stream copy
                // follows, and it succeeds only if output ends up non-empty.
                if (silentFile.renameTo(output)) true
                else runCatching {
                    silentFile.inputStream().use { input -> output.outputStream().use { input.copyTo(it) } }
                    silentFile.delete(); output.isFile && output.length() > 0
                }.getOrDefault(false)
            } else true
            owner.onExportFinished(if (finalFile) output else null, output, onSuccess)
        }
    }

    /** 用 ffmpeg 把无声视频与音轨合并输出终版 mp4；失败时删除 dst。 */
    private fun mixAudio(
        context: Context,
        timeline: ExportTimeline,
        silent: File,
        dst: File,
    ): Boolean {
        val total = timeline.getTotalDurationMs()
        // Clips with no length, or that start at or after the timeline end, are left out of the
        // mix.
        val active = timeline.audios.filter { it.durationMs > 0 && it.startMs < total }
        if (active.isEmpty()) return false

        // 路径含空白、引号时先复制到缓存目录再使用
        val tmpFiles = mutableListOf<File>()
        val safeAudios = active.mapIndexed { index, a ->
            var src = a.path
            // Paths containing whitespace or quotes are copied into cache/compose_audio, keeping
            // their extension ("audio" if the name has no dot); the index keeps names unique
            // within the same millisecond.
            if (src.isNotBlank() && src.any { it.isWhitespace() || it == '\'' || it == '"' }) {
                val tmpDir = File(context.cacheDir, "compose_audio").apply { mkdirs() }
                val ext = File(src).name.substringAfterLast('.', "audio")
                val tmp = File(tmpDir, "audio_${System.currentTimeMillis()}_$index.$ext")
                tmpFiles.add(tmp)
                FileInputStream(src).use { input ->
                    FileOutputStream(tmp).use { input.copyTo(it) }
                }
                src = tmp.absolutePath
            }
            a.copy(path = src)
        }
        for (a in safeAudios) {
            val f = File(a.path)
            // A single missing or empty input aborts the whole mix, and the temporary copies are
            // removed first.
            if (!f.isFile || f.length() == 0L) {
                tmpFiles.forEach { it.delete() }
                return false
            }
        }

        // Locale.US keeps a dot decimal separator, so 3500 ms becomes "3.500".
        val totalDurationSec = String.format(Locale.US, "%.3f", total / 1000.0f)
        // 构建 ffmpeg 命令：输入 [0]=无声视频, [1..]=音频数组, filter_complex 做裁剪、循环与 amix
        val cmd = mutableListOf("ffmpeg", "-y", "-i", silent.absolutePath)
        // Input 0 is the video and clip i is input i + 1, which matches the [${inputIdx + 1}:a]
        // labels written in appendSegment.
        safeAudios.forEach { a -> cmd.add("-i"); cmd.add(a.path) }

        val filter = StringBuilder()
        safeAudios.forEachIndexed { i, a ->
            if (i > 0) filter.append(";")
            appendSegment(filter, i, a, total, totalDurationSec)
        }

        if (safeAudios.size > 1) {
            val labels = safeAudios.indices.joinToString("") { "[a$it]" }
            // For two clips this appends "[a0][a1]amix=inputs=2:...,volume=2[mix]"; amix scales
            // its inputs down, and volume=n restores the level.
            filter.append(";").append(labels)
                .append("amix=inputs=${safeAudios.size}:duration=longest:dropout_transition=0")
                .append(",volume=${safeAudios.size}")
                .append("[mix]")
        } else {
            // A single clip needs no amix, so its trailing [a0] label is renamed to [mix] for the
            // -map below.
            filter.replace(filter.lastIndexOf("[a0]"), filter.length, "[mix]")
        }

        cmd.addAll(arrayOf("-filter_complex", filter.toString()))
        // 视频流直接 copy，音频编码为 192k AAC
        cmd.addAll(
            arrayOf(
                "-map", "0:v",
                "-c:v", "copy",
                "-map", "[mix]",
                "-c:a", "aac",
                "-b:a", "192k",
                "-shortest",
                dst.absolutePath
            )
        )

        val params = cmd.toTypedArray()

        val countDownLatch = CountDownLatch(1)
        val status = Ref.BooleanRef()
        // The subscriber receives status and the latch; the result is read from status.element
        // once the latch is released.
        val mixSubscriber = AudioMixSubscriber(status, countDownLatch)
        RxFFmpegInvoke.getInstance().runCommandRxJava(params)
            .subscribe(mixSubscriber)

        // This blocks the worker thread for up to 60 seconds; on timeout the job is disposed and
        // the mix counts as failed.
        val finished = countDownLatch.await(60, TimeUnit.SECONDS)
        if (!finished) mixSubscriber.dispose()
        tmpFiles.forEach { it.delete() }
        // Success also needs a non-empty dst, so a reported success with no real output is still
        // treated as failure.
        val ok = finished && status.element && dst.isFile && dst.length() > 0
        if (!ok) dst.delete()
        return ok
    }

    private fun effectiveDuration(a: ExportAudioClip, total: Long): Long {
        return if (a.loop) {
            // Looped clips use the source length after the offset, or durationMs when that is
            // unknown. For example, source 5000, offset 1000 and duration 8000 give 4000, with a
            // floor of 100 ms.
            val srcDur = if (a.sourceDurationMs > a.sourceOffsetMs)
                a.sourceDurationMs - a.sourceOffsetMs else a.durationMs
            maxOf(100L, minOf(a.durationMs, srcDur))
        } else {
            // Non-looped clips are cut at the timeline end: duration 5000, start 2000 and total
            // 4000 give 2000.
            minOf(a.durationMs, total - a.startMs)
        }
    }

    private fun appendSegment(
        filter: StringBuilder,
        inputIdx: Int,
        a: ExportAudioClip,
        total: Long,
        totalDurationSec: String,
    ) {
        val trimDur = effectiveDuration(a, total)
        val srcStart = String.format(Locale.US, "%.3f", a.sourceOffsetMs / 1000.0f)
        // With offset 1000 and trimDur 4000 the source window becomes start=1.000 and end=5.000.
        val srcEnd = String.format(Locale.US, "%.3f", (a.sourceOffsetMs + trimDur) / 1000.0f)
        // segLen is the time from the clip start to the timeline end, and it is the length the
        // looped audio is cut to.
        val segLen = String.format(Locale.US, "%.3f", (total - a.startMs) / 1000.0f)

        filter.append("[${inputIdx + 1}:a]")
            .append("atrim=start=$srcStart:end=$srcEnd")
            .append(",asetpts=PTS-STARTPTS")

        if (a.loop) {
            // The aloop size is counted in samples, which is why the audio is resampled to 44100
            // first; 4000 ms gives 176400.
            val loopSize = maxOf((trimDur / 1000.0 * 44100).toLong(), 1L)
            filter.append(",aresample=44100")
                .append(",aloop=loop=-1:size=$loopSize")
                .append(",asetpts=PTS-STARTPTS")
                .append(",atrim=end=$segLen")
                .append(",asetpts=PTS-STARTPTS")
        }

        // adelay shifts both channels by startMs, and apad plus the final atrim give every branch
        // exactly the total duration.
        filter.append(",volume=${String.format(Locale.US, "%.2f", a.volume)}")
            .append(",adelay=${a.startMs}|${a.startMs}")
            .append(",apad")
            .append(",atrim=end=$totalDurationSec")
            .append("[a$inputIdx]")
    }
}

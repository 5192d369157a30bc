/*
 * Loads or builds a project's export timeline, updates its audio clips to match the preview
 * background music, and gives each audio clip a track. It then restores the camera keyframe track,
 * wires the timeline view and seek bars, and starts a FrameSequencePlayer. These steps run only
 * when the project has multiple frames; otherwise only the first rendered image is shown. Steps
 * communicate through activity fields (timelineData, track, player, renderedPaths), so the
 * timeline must be assigned before the view and player blocks read it, and the player must be
 * assigned before play.
 */
package app.createvideo

import app.api.SettingsStore
import app.brushes2.CameraTrack
import app.brushes2.ExportAudioClip
import app.brushes2.ExportTimeline
import app.brushes2.LegacyShot
import app.timeline.FrameSequencePlayer
import cn.bririlia.animmaker.bean.PreviewBgMusicInfo
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import com.google.gson.Gson

class CreateVideoInitDataJob(activity: CreateVideoActivity) {
    private val activity = activity
    fun run() {
        // The progress dialog is dismissed on both branches, before any loading work.
        activity.progressDialog?.dismiss()
        if (activity.hasMultipleFrames()) {
            val vm = activity.viewModel
            val project = activity.project
            val proId        = project.proId
            val mmkv         = SettingsStore.instance.mmkv
            // The key is per project, and an empty string means nothing was saved; a JSON parse
            // failure becomes null through runCatching, so a fresh timeline is built instead.
            val timelineJson = mmkv.decodeString("export_timeline_" + proId, "") ?: ""
            val loadedTl     = if (timelineJson.isNotEmpty()) {
                runCatching { Gson().fromJson(timelineJson, ExportTimeline::class.java) }.getOrNull()
            } else null
            // maxOf(1, fps) turns a zero or negative fps into 1.
            val tl           = loadedTl ?: ExportTimeline().also { it.rebuildFrames(project.frames, maxOf(1, project.fps)) }
            // Once bgMusicTakeover is set, the preview background music is no longer synced into
            // the timeline audio.
            if (!tl.bgMusicTakeover) {
                val bgJson  = SettingsStore.instance.getBgMusicInfo(proId)
                val bgClip  = if (bgJson.isEmpty()) null
                else runCatching {
                    val info = Gson().fromJson<PreviewBgMusicInfo>(bgJson, BgMusicInfoTypeToken().type)
                    // A clip is made only for a non-blank path and a positive span, e.g. startTime
                    // 2000 and endTime 5000 give offset 2000 with duration 3000.
                    val dur  = info.endTime - info.startTime
                    if (info.musicPath.isNotBlank() && dur > 0L)
                        VideoExporter.MediaClip(info.musicPath, info.startTime, dur) else null
                }.getOrNull()
                // An empty signature stands for no background clip.
                val bgSig = bgClip?.key ?: ""
                // The first audio clip with a non-empty previewSignature is the one linked to the
                // preview music.
                val existingAudio = tl.audios.firstNotNullOfOrNull { if (!it.previewSignature.isNullOrEmpty()) it else null }
                if (existingAudio == null) {
                    // With no linked clip, the music is applied to the single clip that matches
                    // the music path at offset 0 and start 0. If no single clip matches but other
                    // audio exists, takeover is set instead. A new clip is added only when the
                    // audio list is empty.
                    val singleAtZero = tl.audios.singleOrNull { it.path == bgClip?.path && it.sourceOffsetMs == 0L && it.startMs == 0L }
                    if (bgClip != null && singleAtZero != null) bgClip.applyTo(singleAtZero)
                    else if (tl.audios.isNotEmpty()) tl.bgMusicTakeover = true
                    else if (bgClip != null) tl.audios.add(ExportAudioClip(System.nanoTime(), "", 0L, 0L).also { bgClip.applyTo(it) })
                } else if (existingAudio.previewSignature != bgSig) {
                    // If the clip's current path, offset and duration still equal its stored
                    // signature, it is unedited and follows the music: it is removed when the
                    // music is gone and updated otherwise.
                    val sig = "${existingAudio.path}|${existingAudio.sourceOffsetMs}|${existingAudio.durationMs}"
                    if (sig == existingAudio.previewSignature) {
                        if (bgClip == null) tl.audios.remove(existingAudio)
                        else bgClip.applyTo(existingAudio)
                    } else {
                        // An edited clip is unlinked and the timeline stops following the music.
                        existingAudio.previewSignature = ""
                        tl.bgMusicTakeover = true
                    }
                }
            }
            if (loadedTl != null) {
                // Only loaded timelines are rebuilt here, because a new one was already built from
                // the current frames.
                tl.rebuildFrames(project.frames, maxOf(1, project.fps))
                tl.audios.removeAll { it.path.isBlank() }
                val totalMs = tl.getTotalDurationMs()
                // Spread the audio clips over three tracks so that clips on one track never overlap.
                val placed = ArrayList<Triple<Int, Long, Long>>()
                for (clip in tl.audios.sortedBy { it.startMs }) {
                    // The length is clamped to the time left before the end, with a minimum of 1.
                    // For example, totalMs 10000, startMs 9500 and durationMs 2000 give 500; a
                    // start past the end gives 1.
                    val durationMs = maxOf(1L, minOf(clip.durationMs, maxOf(1L, totalMs - clip.startMs)))
                    val startMs = clip.startMs
                    val endMs = durationMs + startMs
                    // Intervals are half-open, so a clip ending exactly where another starts does
                    // not collide.
                    val isTaken = { track: Int ->
                        placed.any { it.first == track && it.second < endMs && startMs < it.third }
                    }
                    // If the requested lane is taken, the lowest free lane is used; if all three
                    // are taken, the requested lane is kept despite the overlap.
                    var track = clip.lane.coerceIn(0, 2)
                    if (isTaken(track)) {
                        val freeTrack = (0 until 3).firstOrNull { !isTaken(it) }
                        if (freeTrack != null) track = freeTrack
                    }
                    placed.add(Triple(track, startMs, endMs))
                    clip.lane = track
                    if (clip.sourceDurationMs <= 0L) {
                        // A missing source length is assumed to be offset plus duration.
                        clip.sourceDurationMs = clip.durationMs + clip.sourceOffsetMs
                    }
                    // The offset is kept so that offset plus durationMs fits in the source, e.g.
                    // source 5000 and duration 3000 allow 0..2000.
                    clip.sourceOffsetMs = clip.sourceOffsetMs.coerceIn(0L, maxOf(0L, clip.sourceDurationMs - clip.durationMs))
                }
            }
            vm.timeline = tl
            // The timeline is saved before the camera track is restored, including any reconciled
            // audio.
            vm.saveTimeline(project)
            activity.timelineData = tl

            activity.timelineData?.let { timeline ->
                // Restore the camera track, falling back to the legacy single-shot camera data.
                val totalMs   = timeline.getTotalDurationMs()
                val proId     = activity.project.proId
                val specW     = activity.project.width
                val specH     = activity.project.height
                val mmkv      = SettingsStore.instance.mmkv
                val savedJson = mmkv.decodeString("export_timeline_camera_track_" + proId, "") ?: ""
                val savedTrack = if (savedJson.isNotEmpty())
                    runCatching { Gson().fromJson(savedJson, CameraTrack::class.java) }.getOrNull()
                else null
                // A saved track is used only if it has keys; otherwise the older single-shot data
                // is tried.
                val track: CameraTrack? = if (savedTrack != null && savedTrack.keys.isNotEmpty()) {
                    savedTrack
                } else {
                    val legacyJson = mmkv.decodeString("export_timeline_camera_" + proId, "") ?: ""
                    if (legacyJson.isNotEmpty()) {
                        runCatching { Gson().fromJson(legacyJson, LegacyShot::class.java) }
                            .getOrNull()?.let {
                                CameraTrack().also { t ->
                                    t.keys.add(CameraTrack.createKey(it.centerX, it.centerY, it.zoom, 0L,             specW, specH))
                                    // The end key sits at the total duration, at least 1, and the
                                    // converted track is saved so later loads find it under the
                                    // new key.
                                    t.keys.add(CameraTrack.createKey(it.endCenterX, it.endCenterY, it.endZoom, totalMs.coerceAtLeast(1L), specW, specH))
                                    CameraTrack.saveTrack(proId, t)
                                }
                            }
                    } else null
                }
                // The track stays null when neither saved form parses, and the export params
                // receive the same value.
                activity.track          = track
                activity.viewModel.exportParams = activity.track
            }
            activity.timelineData?.let { timeline ->
                with(activity.viewBinding.timelineView) {
                    this.timeline   = timeline
                    frameTrack.pathResolver = FrameNameLookup(activity)
                    refresh(true)
                    trackView.track = activity.track
                    trackView.selectedKey = activity.selectedKey
                    trackView.invalidate()
                    // The view is refreshed again after the key track and selection are assigned.
                    refresh(true)
                    frameTrack.onFrameTap = FrameSelectAction(timeline, activity)
                    frameTrack.onBlankTap = ClearSelectionAction(activity)
                    audioTrack.onClipTap = { clip -> ClipSelectAction(activity).invoke(clip.id) }
                    audioTrack.onClipMoved = { activity.refreshTimeline() }
                    audioTrack.onBlankTap = ClearSelectionAction(activity)
                    seekListener = PlaybackProgressListener(activity)
                    trackView.onKeyTap = SeekFrameUpdater(activity)
                    trackView.onKeyMoved = PreviewSeekUpdater(activity)
                    trackView.onBlankTap = AddLinearKeyframe(activity)
                }
                activity.viewBinding.clipSpeedSeekBar.setOnSeekBarChangeListener(GifSeekBarListener(activity))
                activity.viewBinding.rotationSeekBar.setOnSeekBarChangeListener(SeekBarListener(activity))
                activity.showIdleState()
            }
            activity.timelineData?.let { timeline ->
                // Maps a frame id to the rendered image of that frame.
                // Each frame's image lies in the folder named by its id: <id>/merge.png, or merge.png_create.png on a background.
                val resolvePath: (String) -> String = { frameId ->
                    activity.renderedPaths.firstOrNull { path -> java.io.File(path).parentFile?.name == frameId } ?: ""
                }
                val player = FrameSequencePlayer(
                    onFrameChanged = ClipSelectionListener(timeline, activity, resolvePath),
                    onPositionChanged = TimelineScrollFunction(activity),
                    onPlayingChanged = PlayButtonIconUpdater(activity)
                )
                activity.player = player
                // The player is given the timeline together with its frame count.
                player.load(timeline, timeline.frames.size)
                // The first frame is drawn before playback; with no frames, an empty id is looked
                // up.
                activity.renderFrame(resolvePath(timeline.frames.firstOrNull()?.frameId ?: ""))
            }
            // The safe call skips playback when no player was created.
            activity.player?.play()
        } else {
            // For a single-frame project, only the first rendered image is drawn, if there is one.
            activity.renderedPaths.firstOrNull()?.let { activity.renderFrame(it) }
        }
    }
}

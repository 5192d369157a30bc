/*
 * Handles a view click on the create-video activity, picking the behavior from the action code
 * fixed at construction. Code 0 exports: with several frames it selects a frame list, shows a
 * loading dialog and builds a GIF through a palette step, run either in an IO coroutine or as an
 * ffmpeg palettegen whose subscriber hands off to the GIF writer; with one frame it reports the
 * first rendered image as a PNG. Code 1 deletes the selected camera key, codes 2 to 4 forward
 * fixed adjustments or clear the clip selection, and other codes open or create the camera track.
 * Shared state lives on the activity.
 */
package app.createvideo

import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.api.FileHelper
import app.api.ZipUtil
import app.brush10.AppSettings
import app.brushes2.CameraKey
import app.brushes2.CameraRect
import app.brushes2.CameraTrack
import loading.LoadingDialog
import app.project.ProjectManager
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class ToolbarClickListener2(private val activity: CreateVideoActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val exportType = CreateVideoActivity.ExportType.GIF
                val application2 = App.app
                // The whole export, analytics included, is skipped when ZipUtil.isFastClick()
                // reports true.
                if (!ZipUtil.isFastClick()) {
                    // "login" is true when the stored "token" string is non-empty.
                    val analyticsParams = mapOf(
                        "login" to AppSettings.getInstance(App.app).getString("token").isNotEmpty(),
                        "clk_create_type" to "gif"
                    )
                    // An analytics failure is printed and swallowed so the export still runs.
                    try {
                        MobclickAgent.onEventObject(
                            App.app,
                            "create_video_page",
                            analyticsParams
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (activity.hasMultipleFrames()) {
                        // The GIF is made from the composed frames' list or, with a camera track, from
                        // the frames as the track frames them (as the video is).
                        activity.viewModel.cacheFile = File(FileHelper.getFrameInfoDir(), "info.txt")
                        // With a camera track, the default list file is replaced by whatever
                        // writeTrackedFrames returns for the project.
                        if (activity.track != null) {
                            activity.viewModel.cacheFile = activity.viewModel.writeTrackedFrames(activity.project)
                        }
                        val dialog = LoadingDialog(activity)
                        val exportOptionLabel = exportType.type
                        dialog.setMessage(activity.getString(R.string.generate_an_exportType_file, exportOptionLabel))
                        dialog.showDialog()
                        // The shown dialog is stored on the activity, so code outside this method
                        // can reach it.
                        activity.progressDialog = dialog
                        // Transparent background: build the GIF in a coroutine; otherwise generate a palette with ffmpeg first
                        if (activity.project.bg == "#00000000") {
                            // Only the exact string "#00000000" picks this path; any other
                            // background text takes the ffmpeg palette path.
                            val viewModel: VideoExporter = activity.viewModel
                            val project: ProjectBean = activity.project
                            val onGifSaved2 = GifSavedCallback(activity)
                            // Named by the 32-character lower-case MD5 hex of the current time in
                            // milliseconds, inside the project's directory.
                            val gifFile = File(
                                ProjectManager.getProjectDir(project.proId),
                                md5(System.currentTimeMillis().toString()) + ".gif"
                            )
                            // The progress text is set to the generate message and then
                            // overwritten twice with processing_0, so processing_0 is its value
                            // when the work starts.
                            viewModel.progressText.setValue(
                                application2.getString(R.string.generate_an_exportType_file, exportType.type)
                            )
                            val frameCount = project.getFrameCount()
                            val saveGif = PaletteGifCallback(viewModel, project, gifFile, onGifSaved2)
                            val onFailed = GifFailureCallback(viewModel)
                            viewModel.progressText.setValue(application2.getString(R.string.processing_0))
                            // Both branches use the same palette.png in the cache directory, so
                            // each export overwrites the previous palette.
                            val paletteFile = File(FileHelper.getCacheDirPath(), "palette.png")
                            viewModel.progressText.setValue(application2.getString(R.string.processing_0))
                            // The palette and GIF work runs on Dispatchers.IO inside
                            // viewModelScope, so it is cancelled when the view model is cleared.
                            viewModel.viewModelScope.launch(
                                Dispatchers.IO,
                                block = { PalettegenCoroutine(frameCount, viewModel, paletteFile, saveGif, onFailed).run() }
                            )
                        } else {
                            val viewModel: VideoExporter = activity.viewModel
                            val project: ProjectBean = activity.project
                            val onLastFrameRendered = GifSavedCallbackCopy(activity)
                            val gifFile = File(
                                ProjectManager.getProjectDir(project.proId),
                                md5(System.currentTimeMillis().toString()) + ".gif"
                            )
                            // FfmpegGifCommand gets the project, the GIF target and the activity
                            // callback; the subscriber below receives it as the step after
                            // palettegen.
                            val saveGif = FfmpegGifCommand(viewModel, project, gifFile, onLastFrameRendered)
                            val onFailed = GifErrorCallback(viewModel)
                            viewModel.progressText.setValue(application2.getString(R.string.processing_0))
                            val paletteFile = File(FileHelper.getCacheDirPath(), "palette.png")
                            // The concat demuxer reads the frame list from cacheFile, -safe 0
                            // permits absolute paths in it, palettegen writes the palette image
                            // and -y overwrites an old one; the string is split on single spaces
                            // into arguments.
                            val command =
                                "ffmpeg -y -f concat -safe 0 -i ${viewModel.cacheFile?.absolutePath.orEmpty()} -vf palettegen $paletteFile".split(
                                    " "
                                )
                                    .toTypedArray()
                            viewModel.progressText.setValue(application2.getString(R.string.processing_0))
                            viewModel.runFfmpeg(
                                command,
                                FfmpegProgressSubscriber(onFailed, saveGif, paletteFile, viewModel)
                            )
                        }
                    } else {
                        // With one frame no file is generated: the first rendered path is
                        // remembered and reported as a PNG export.
                        val path = activity.renderedPaths[0]
                        activity.tempFilePath = path
                        activity.showSaveSuccess(CreateVideoActivity.ExportType.PNG, path)
                    }
                }
            }
            1 -> {
                val track = activity.track
                if (track != null) {
                    val keyCount = track.keys.size
                    // An out-of-range selection, such as -1, does nothing at all, not even a UI
                    // refresh.
                    if (activity.selectedKey in 0 until keyCount) {
                        track.keys.removeAt(activity.selectedKey)
                        // Removing the last key drops the whole track: export parameters are
                        // cleared, a null track is saved for the project and framing mode ends.
                        if (track.keys.isEmpty()) {
                            activity.track = null
                            activity.viewModel.exportParams = null
                            CameraTrack.saveTrack(activity.project.proId, null)
                            activity.exitFramingMode()
                        } else {
                            // Clamps to the new last index: with 3 keys and key 2 selected, the
                            // removal leaves 2 keys and coerceIn(0, 1) gives 1.
                            activity.selectedKey =
                                activity.selectedKey.coerceIn(0, track.keys.size - 1)
                            // Only this branch saves the project; the empty branch persists
                            // through CameraTrack.saveTrack instead.
                            activity.saveProject()
                        }
                        activity.refreshUi()
                    }
                }
            }
            2 -> {
                activity.nudgeRotation(15)
            }
            3 -> {
                activity.adjustFrameDuration(100L)
            }
            4 -> {
                // Sets the timeline's selected clip id to -1L before the activity shows its idle
                // state.
                activity.viewBinding.timelineView.setSelectedClipId(-1L)
                activity.showIdleState()
            }
            else -> {
                if (activity.track != null) {
                    // Track already exists
                    activity.showCloseConfirm()
                } else {
                    // No track yet - create initial framing
                    val outputWidth = activity.project.width.toFloat()
                    val outputHeight = activity.project.height.toFloat()
                    // The first key, at time 0, frames the whole output from the origin to the
                    // project's width and height.
                    val identityRect = CameraRect(0f, 0f, outputWidth, outputHeight)
                    val initialKeys = mutableListOf(CameraKey(0L, identityRect))
                    activity.track = CameraTrack(initialKeys)
                    activity.selectedKey = 0
                    // exportParams and track refer to the same CameraTrack object, so later edits
                    // to its keys are seen through both.
                    activity.viewModel.exportParams = activity.track

                    activity.saveProject()
                    activity.enterFramingMode(fromCamera = false)
                }
                activity.refreshUi()
            }
        }
    }
}

// Lower-case hex MD5 of the text, or an empty string when MD5 is unavailable
private fun md5(text: String): String {
    return try {
        val instance = MessageDigest.getInstance("MD5")
        val digest = instance.digest(text.toByteArray())
        val sb = StringBuffer()
        for (b in digest) {
            // Masking with 0xff turns the signed byte into 0..255; a one-digit result is padded,
            // so byte 0x0A becomes "0a" and the 16 digest bytes give 32 characters.
            var hex = Integer.toHexString(b.toInt() and 0xff)
            if (hex.length < 2) {
                hex = "0$hex"
            }
            sb.append(hex)
        }
        sb.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        ""
    }
}

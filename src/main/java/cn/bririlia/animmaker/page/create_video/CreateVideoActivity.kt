/*
 * Drives the video-creation screen for one project passed in the intent. onCreate binds the views,
 * wires the buttons to listener objects, clears old exports and prepares the composed frame
 * images. These are rendered on a thread pool over the project background, or listed straight into
 * an info file when the background is transparent. The camera track, selectedKey and cameraMode
 * are shared state, so callers run refreshUi or updatePreview after changing them to keep the
 * timeline, the framing view and the preview matrix in step. A finished export goes through a save
 * dialog that saves the file to the gallery or shares it.
 */
package cn.bririlia.animmaker.page.create_video

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.basevm.BaseActivity
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.bean.DrawInfo
import cn.bririlia.animmaker.page.create_video.timeline.FrameTimelineView
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.share.Share
import com.umeng.analytics.MobclickAgent
import app.export.FrameRenderTask
import app.export.ExportFramesTask
import app.createvideo.MergeFilesCallback
import app.createvideo.CreateVideoInitDataJob
import app.createvideo.VideoExporter
import app.createvideo.ProgressTextUpdater
import app.createvideo.MergeFilesCallback2
import app.createvideo.doSaveCoroutine
import app.createvideo.saveToGalleryCoroutine
import app.createvideo.AddLinearKeyframe
import app.createvideo.FrameClickListener
import app.createvideo.ToolbarClickListener
import app.createvideo.ToolbarClickListener2
import app.createvideo.UploadClickListener
import app.createvideo.RefreshPreviewAction
import databinding.ActivityCreateVideoBinding
import databinding.LayoutTitleBarBinding
import dialog.ConfirmDialog
import dialog.SaveDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loading.LoadingDialog
import app.brushes2.CameraTrack
import app.brushes2.ExportAudioClip
import app.brushes2.ExportFrameItem
import app.brushes2.ExportTimeline
import app.timeline.FrameSequencePlayer
import app.project.ProjectManager
import common.ClickChecker
import app.api.FileHelper
import app.executor.ExecutorHolder
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.max
import com.hjq.permissions.XXPermissions
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory

class CreateVideoActivity : BaseActivity() {
    /**
     * Each constant's type string is passed as the format argument of the save dialog's title in
     * showSaveSuccess.
     */
    enum class ExportType(val type: String) {
        VIDEO("视频"), GIF("gif"), PNG("png")
    }

    /**
     * Obtained through viewModels, so it is scoped to this activity and keeps cacheFile,
     * exportParams and outputFile across configuration changes.
     */
    val viewModel by viewModels<VideoExporter>()
    lateinit var viewBinding: ActivityCreateVideoBinding
    /**
     * Shown from onCreate until showSaveSuccess or onDestroy dismisses it.
     */
    var progressDialog: LoadingDialog? = null
    /**
     * Null until the timeline data is built; while it is null, getSelectedClip returns null and
     * adjustFrameDuration and the player reload in refreshTimeline do nothing.
     */
    @JvmField var timelineData: ExportTimeline? = null
    /**
     * Null means tracking is off. updatePreview then falls back to a centred image, and
     * enterFramingMode returns at once.
     */
    @JvmField var track: CameraTrack? = null
    /**
     * Index into track.keys. Every reader goes through getOrNull, so an index past the end simply
     * selects no key.
     */
    @JvmField var selectedKey: Int = 0
    /**
     * True while the framing panel is open. updatePreview then leaves the image centred instead of
     * applying the track, and refreshUi also refreshes the framing view.
     */
    var cameraMode: Boolean = false
    @JvmField var player: FrameSequencePlayer? = null
    /**
     * The limit is an eighth of the heap ceiling in bytes, since FrameBitmapCache sizes entries by
     * byteCount. A 512 MB max heap gives a 64 MB cache.
     */
    val bitmapCache = FrameBitmapCache((Runtime.getRuntime().maxMemory() / 8).toInt())
    /**
     * Incremented by every renderFrame call. A background decode only shows its bitmap if no newer
     * call has happened since it started.
     */
    var renderRequestId: Int = 0
    /**
     * Read from the intent on first use. The !! throws if the extra is missing, so the activity
     * must be started with a project.
     */
    val project: ProjectBean by lazy {
        intent.getParcelableExtra<Parcelable>("params_project")!! as ProjectBean
    }
    /**
     * Evaluated on first access and cached. More than one frame makes onCreate show the camera and
     * framing buttons; otherwise it shows only the single camera button.
     */
    private val hasMultipleFramesFlag: Boolean by lazy { project.frames.size > 1 }
    /**
     * Null when the intent carries no draw info.
     */
    val drawInfo: DrawInfo? by lazy {
        intent.getParcelableExtra<Parcelable>("params_drawinfo") as DrawInfo?
    }
    @JvmField val pickLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // The picked clip joins the timeline's audio (CallbackRouter's result case).
            app.callback.CallbackRouter(this, 13).onActivityResult(result)
            // Only a successful pick refreshes the timeline and reloads the player. A cancelled
            // pick leaves both as they were.
            if (result.resultCode == Activity.RESULT_OK) {
                refreshTimeline()
            }
        }
    /**
     * Set by showSaveSuccess and read by the share-to-app action to choose between a video object
     * and an image object.
     */
    var exportType = ExportType.VIDEO
    /**
     * onDestroy deletes the file at this path if one exists.
     */
    @JvmField var tempFilePath: String = ""

    /**
     * Builds the screen, then starts frame preparation. The method returns with the loading dialog
     * still up. Frame results reach onFramesReady through ExportFramesTask when a background is
     * drawn, or directly at the end for a transparent background.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getColor(2131099870)
        window.navigationBarColor = getColor(2131099878)
        val contentView = layoutInflater.inflate(2131492904, null, false)

        // 查找布局中的子 View，缺失时抛出异常
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById(contentView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + (contentView.resources.getResourceName(id))
                )

        // Each view is looked up by id through requireChild, so a missing id fails at once with
        // its resource name. The arguments must stay in the binding constructor's parameter order.
        viewBinding = ActivityCreateVideoBinding(
            contentView as ConstraintLayout,
            requireChild<TextView>(2131296406),
            requireChild<TextView>(2131296422),
            requireChild<TextView>(2131296423),
            requireChild<TextView>(2131296431),
            requireChild<TextView>(2131296432),
            requireChild<TextView>(2131296433),
            requireChild<TextView>(2131296434),
            requireChild<TextView>(2131296435),
            requireChild<TextView>(2131296436),
            requireChild<TextView>(2131296437),
            requireChild<TextView>(2131296438),
            requireChild<TextView>(2131296439),
            requireChild<TextView>(2131296467),
            requireChild<TextView>(2131296490),
            requireChild<TextView>(2131296491),
            requireChild<TextView>(2131296527),
            requireChild<ImageView>(2131296553),
            requireChild<ImageView>(2131296608),
            requireChild<ImageView>(2131296609),
            requireChild<CameraFramingView>(2131296625),
            requireChild<LinearLayout>(2131296701),
            requireChild<LinearLayout>(2131296702),
            requireChild<LinearLayout>(2131296703),
            requireChild<LinearLayout>(2131296704),
            requireChild<LinearLayout>(2131296775),
            requireChild<LinearLayout>(2131296776),
            requireChild<LinearLayout>(2131296777),
            requireChild<LinearLayout>(2131296778),
            requireChild<ImageView>(2131296850),
            requireChild<FrameLayout>(2131297226),
            requireChild<SeekBar>(2131297322),
            requireChild<SeekBar>(2131297344),
            requireChild<FrameLayout>(2131297502),
            requireChild<LinearLayout>(2131297503),
            requireChild<FrameTimelineView>(2131297504),
            LayoutTitleBarBinding.bind(requireChild<View>(2131297512)),
            requireChild<TextView>(2131297547),
            requireChild<TextView>(2131297582),
            requireChild<TextView>(2131297679),
            requireChild<LinearLayout>(2131297691)
        )
        setContentView(contentView)
        // With several frames, the camera and framing buttons show and the canvas outline is drawn
        // border-only. A single frame gets only the single camera button, and the border layout is
        // hidden.
        if (hasMultipleFrames()) {
            viewBinding.singleCameraButton.visibility = View.GONE
            viewBinding.cameraButton.visibility = View.VISIBLE
            viewBinding.framingButton.visibility = View.VISIBLE
            // 显示画格框（虚线边框）
            viewBinding.cameraFramingView.apply {
                borderOnly = true
                canvasWidth = project.width
                canvasHeight = project.height
                visibility = View.VISIBLE
            }
        } else {
            viewBinding.singleCameraButton.visibility = View.VISIBLE
            viewBinding.cameraButton.visibility = View.GONE
            viewBinding.framingButton.visibility = View.GONE
            viewBinding.frameBorderLayout.visibility = View.GONE
        }
        viewBinding.titleBar.apply {
            // The back button and the close-camera button both go through the confirm dialog.
            backButton.setOnClickListener { showCloseConfirm() }
            titleText.setText(2131821785)
        }
        viewBinding.cameraButton.setOnClickListener { enterFramingMode(true) }
        viewBinding.framingButton.setOnClickListener { enterFramingMode(false) }
        viewBinding.singleCameraButton.setOnClickListener { enterFramingMode(true) }
        viewBinding.closeCameraButton.setOnClickListener { showCloseConfirm() }
        // The same listener class serves several buttons, told apart only by the index it is built
        // with, so each index must stay paired with its button.
        viewBinding.playButton.setOnClickListener(FrameClickListener(this, 0))
        viewBinding.exportPngButton.setOnClickListener(FrameClickListener(this, 1))
        viewBinding.linearButton.setOnClickListener(FrameClickListener(this, 2))
        viewBinding.resetFramingButton.setOnClickListener(FrameClickListener(this, 3))
        viewBinding.autoDurationButton.setOnClickListener(FrameClickListener(this, 4))
        viewBinding.clipLeftButton.setOnClickListener(FrameClickListener(this, 5))
        viewBinding.exportVideoButton.setOnClickListener(ToolbarClickListener(this, 0))
        viewBinding.durationMinusButton.setOnClickListener(ToolbarClickListener(this, 1))
        viewBinding.rotateLeftButton.setOnClickListener(ToolbarClickListener(this, 2))
        viewBinding.addKeyButton.setOnClickListener(ToolbarClickListener(this, 3))
        viewBinding.loopButton.setOnClickListener(ToolbarClickListener(this, 4))
        viewBinding.musicButton.setOnClickListener(ToolbarClickListener(this, 5))
        viewBinding.exportGifButton.setOnClickListener(ToolbarClickListener2(this, 0))
        viewBinding.deleteKeyButton.setOnClickListener(ToolbarClickListener2(this, 1))
        viewBinding.rotateRightButton.setOnClickListener(ToolbarClickListener2(this, 2))
        viewBinding.durationPlusButton.setOnClickListener(ToolbarClickListener2(this, 3))
        viewBinding.clearClipButton.setOnClickListener(ToolbarClickListener2(this, 4))
        // The "Tracking: off/on" line turns the camera track on (its first key) or asks to remove it.
        viewBinding.trackStatusText.setOnClickListener(ToolbarClickListener2(this, 5))
        viewBinding.cameraFramingView.onEditEnd = RefreshPreviewAction(this)
        viewBinding.uploadButton.setOnClickListener(UploadClickListener(this, 1))
        viewBinding.easeButton.setOnClickListener(UploadClickListener(this, 2))
        viewBinding.deleteClipButton.setOnClickListener(UploadClickListener(this, 4))
        viewBinding.clipRightButton.setOnClickListener(UploadClickListener(this, 5))
        // Cannot be cancelled by the user. It is dismissed only by showSaveSuccess or onDestroy.
        progressDialog = LoadingDialog(this).apply {
            setCancelable(false)
            setMessage(this@CreateVideoActivity.getString(2131821508))
            show()
        }

        // 准备导出：清理旧的导出文件，生成各帧合成图
        val bean = project
        val multiFrame = hasMultipleFrames()
        val callback = MergeFilesCallback(this)
        val projectDir = ProjectManager.getProjectDir(bean.proId)
        // Old .mp4 and .gif exports in the project folder are removed first. A failed delete is
        // only logged.
        File(projectDir).listFiles().forEach {
            if (it.name.endsWith(".mp4") || it.name.endsWith(".gif")) {
                try {
                    it.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The info file has a fixed name in the frame info directory. It is kept in the view model
        // so later steps use the same file.
        val newInfoFile = File(FileHelper.getFrameInfoDir(), "info.txt")
        viewModel.cacheFile = newInfoFile
        if (newInfoFile.exists()) {
            viewModel.cacheFile?.delete()
        } else {
            viewModel.cacheFile?.createNewFile()
        }
        // The fully transparent colour gives null and skips rendering. Any other colour string
        // becomes a solid fill, an existing image path becomes a bitmap, and a missing file falls
        // back to opaque white. Color.parseColor throws on a malformed colour string.
        val drawable: Drawable? = if (bean.bg.startsWith("#")) {
            val bg = bean.bg
            if (bg == "#00000000") {
                null
            } else {
                ColorDrawable(Color.parseColor(bg))
            }
        } else {
            if (File(bean.bg).exists()) {
                BitmapDrawable(BitmapFactory.decodeFile(bean.bg))
            } else {
                ColorDrawable(Color.parseColor("#ffffffff"))
            }
        }
        val infoFile = viewModel.cacheFile!!
        val onError = ProgressTextUpdater(viewModel)
        val onFramesReady = MergeFilesCallback2(viewModel, bean, callback)
        // With a background, every frame is composed onto it into a _create.png copy. The loop
        // below reuses copies that are still current.
        if (drawable != null) {
            val size = bean.frames.size
            val doneCount = Ref.IntRef()
            val results = Array(size) { "" }
            val framePaths = ArrayList<String>()
            val cores = Runtime.getRuntime().availableProcessors()
            // A new pool replaces the shared executor. Because its queue is unbounded, work beyond
            // the core thread count waits in the queue rather than starting extra threads.
            ExecutorHolder.executor = ThreadPoolExecutor(
                cores, cores * 2, 5L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()
            )
            val startTime = System.currentTimeMillis()
            // 背景或画布尺寸变化时需要重新合成
            val marker = StringBuilder()
                .append(bean.bg).append('|')
                .append(bean.width).append('x')
                .append(bean.height)
            // The marker joins the background, the canvas size and, for an image background, the
            // file's modified time. A colour background on a 1080 by 1920 canvas gives the colour,
            // a bar and 1080x1920. Any change to these parts forces every frame to be composed
            // again.
            var bgModified = ""
            if (File(bean.bg).isFile) {
                bgModified = File(bean.bg).lastModified().toString()
            }
            val markerText = marker.append(bgModified).toString()
            val markerFile = File(ProjectManager.getProjectDir(bean.proId), "bake_marker.txt")
            // A missing, unreadable or different marker file keeps rebake true.
            var rebake = true
            if (markerFile.isFile) {
                val oldMarker = runCatching { markerFile.readText() }.getOrNull()
                if (oldMarker == markerText) {
                    rebake = false
                }
            }
            // Deleting the cached copies makes the freshness check below fail for every frame, so
            // all of them are rendered again.
            if (rebake) {
                for (frame in bean.frames) {
                    File(ProjectManager.getMergePath(bean.proId, frame.frameId) + "_create.png").delete()
                }
            }
            // The new marker is written after the comparison, and any failure to write it is
            // ignored.
            runCatching {
                markerFile.parentFile?.mkdirs()
                markerFile.writeText(markerText)
            }
            // One completion handler serves all frames. It receives a composed path with the
            // frame's index, and it holds the counter, the result slots, the frame count and the
            // ready and error callbacks.
            val onFrameDone = ExportFramesTask(
                doneCount, results, size, infoFile, startTime, onFramesReady, onError, bean
            )
            bean.frames.forEachIndexed { index, frame ->
                val framePath = ProjectManager.getMergePath(bean.proId, frame.frameId)
                framePaths.add(framePath)
                val source = File(framePath)
                val cached = File(framePath + "_create.png")
                // A copy is reused only if both files exist and the copy is not older than the
                // source. A source saved at 1000 with a copy at 1200 is reused right here on this
                // thread. A source edited at 1500 is rendered again on the pool.
                if (cached.isFile && source.isFile && cached.lastModified() >= source.lastModified()) {
                    onFrameDone(cached.absolutePath, index)
                } else {
                    ExecutorHolder.executor!!.submit(
                        FrameRenderTask(drawable, framePath, index, bean.width, bean.height, onFrameDone)
                    )
                }
            }
            // Returning here means the transparent listing below runs only when drawable is null.
            return
        }
        // 透明背景：直接写入帧列表
        val builder = StringBuilder()
        // Each time a frame is shown, it gets one line of the form file '<path>'.
        val framePaths = ArrayList<String>()
        bean.frames.forEachIndexed { index, frame ->
            val framePath = ProjectManager.getMergePath(bean.proId, frame.frameId)
            // Every frame but the last appears max(1, repeat) times, each line ending in a
            // newline. Repeat 3 gives three lines, and repeat 0 still gives one.
            if (index < bean.frames.size - 1) {
                builder.append(String.format("file '%s'\n", framePath).repeat(maxOf(1, frame.repeat)))
                framePaths.add(framePath)
            } else {
                // The last frame gets repeat minus one newline-ended lines plus one final line
                // without a newline, so the list has no trailing blank line. Repeat 2 gives two
                // lines, and repeat 0 gives one.
                builder.append(String.format("file '%s'\n", framePath).repeat(maxOf(1, frame.repeat) - 1) + String.format("file '%s'", framePath))
                framePaths.add(framePath)
            }
            try {
                // The whole list so far is rewritten after each frame, so the file holds the full
                // list once the loop ends. A write error is only logged.
                FileHelper.writeStringToFile(infoFile, builder.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // framePaths holds each frame once, whatever its repeat count. Both arguments carry the
        // same paths, the second as a copy.
        onFramesReady(framePaths, framePaths.toList())
    }

    /** 判断项目是否包含多画格 */
    fun hasMultipleFrames(): Boolean = hasMultipleFramesFlag

    override fun onResume() {
        super.onResume()
        // The analytics event is sent on every resume. Any exception from it is caught and logged.
        try {
            MobclickAgent.onEvent(App.context, "sw_upload_brivovan")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops when the screen leaves the foreground, and onResume does not restart it.
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback in this order: clear the playing flag, cancel and drop the play job,
        // release and forget every clip player, then cancel the player's own scope.
        player?.let { p ->
            p.playing = false
            p.playJob?.cancel()
            p.playJob = null
            for (clipPlayer in p.clipPlayers.values) {
                clipPlayer.release()
            }
            p.clipPlayers.clear()
            p.scope.coroutineContext[Job]?.cancel()
        }
        player = null
        viewModel.pendingAction = null
        viewModel.pendingFlag = true
        // The export output file is deleted with any failure ignored, and both bitmap caches are
        // emptied.
        viewModel.outputFile?.let { runCatching { it.delete() } }
        bitmapCache.evictAll()
        viewBinding.timelineView.thumbnailLoader.cache.evictAll()
        File(tempFilePath).apply { if (exists()) delete() }
        progressDialog?.dismiss()
    }

    /**
     * A cached bitmap is shown at once. Otherwise the file is decoded on the IO dispatcher and the
     * result is posted back on the main thread.
     */
    fun renderFrame(path: String) {
        if (path.isBlank()) return
        val cached = bitmapCache.get(path)
        if (cached != null) {
            // Also a request: a decode still running for an earlier frame must not replace this one.
            ++renderRequestId
            viewBinding.framePreview.setImageBitmap(cached)
            updatePreview(player?.positionMs ?: 0L)
            return
        }
        // Example: a decode starts as request 5, then a cached frame is shown as request 6. When
        // decode 5 ends, it still fills the cache but is not shown, because 5 no longer matches.
        val runId = ++renderRequestId
        lifecycleScope.launch(Dispatchers.IO) {
            // 按最长边不超过 720 计算采样率
            val bmp = runCatching {
                val bounds = BitmapFactory.Options()
                bounds.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, bounds)
                var sampleSize = 1
                // The sample size doubles until the longest side fits in 720. A 3000 by 2000 frame
                // goes 3000, 1500, 750 and stops at sample size 8, which gives 375 px. If the
                // bounds decode fails, the size is -1 and the loop never runs.
                while (max(bounds.outWidth, bounds.outHeight) / sampleSize > 720) {
                    sampleSize *= 2
                }
                val options = BitmapFactory.Options()
                options.inSampleSize = sampleSize
                BitmapFactory.decodeFile(path, options)
            }.getOrNull() ?: return@launch
            // The bitmap is cached even when it will not be shown, so a later renderFrame for this
            // path finds it.
            bitmapCache.put(path, bmp)
            withContext(Dispatchers.Main) {
                if (runId == renderRequestId) {
                    viewBinding.framePreview.setImageBitmap(bmp)
                    updatePreview(player?.positionMs ?: 0L)
                }
            }
        }
    }

    /**
     * Positions the preview image for the camera track at positionMs by setting the image matrix.
     */
    fun updatePreview(positionMs: Long) {
        val imgView = viewBinding.framePreview

        // 无轨迹或取景模式：居中显示
        val t = track
        // With no track, or while framing, the image is fitted and centred. The scale type is set
        // only when it differs.
        if (t == null || cameraMode) {
            if (imgView.getScaleType() != ImageView.ScaleType.FIT_CENTER)
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER)
            return
        }

        val drawable = imgView.getDrawable() ?: return
        val imgW = drawable.getIntrinsicWidth()
        val imgH = drawable.getIntrinsicHeight()
        val vw = imgView.getWidth()
        val vh = imgView.getHeight()
        // Before layout, or with an empty drawable, the sizes are zero and the matrix is left
        // unchanged.
        if (imgW <= 0 || imgH <= 0 || vw <= 0 || vh <= 0) return

        val key = t.rectAt(positionMs)
        if (key.width <= 0f || key.height <= 0f) return // 无效裁切框，不更新

        // 画格矩形在 View 中的缩放位置
        val scale = minOf(vw.toFloat() / project.width, vh.toFloat() / project.height)
        val frameW = project.width * scale
        val frameH = project.height * scale
        val ox = vw - frameW
        val oy = (vh - frameH) / 2f

        // Points pass through preScale, then the track's matrix, then the view scale, then the
        // translation. preScale maps image pixels to canvas units, so a preview decoded 540 px
        // wide for a 1080 canvas gets preScale 2.
        val userMatrix = t.buildMatrix(key, project.width, project.height, t.rotationAt(positionMs))
        val preScale = project.width.toFloat() / imgW
        userMatrix.preScale(preScale, preScale)
        userMatrix.postScale(scale, scale)
        // Half the spare width and half the spare height centre the canvas: ox 270 shifts it right
        // by 135.
        userMatrix.postTranslate(ox / 2f, oy)
        // imageMatrix only takes effect under the MATRIX scale type, which is set only when
        // needed.
        if(imgView.scaleType != ImageView.ScaleType.MATRIX) {
            imgView.scaleType = ImageView.ScaleType.MATRIX
        }
        imgView.imageMatrix = userMatrix
    }

    /**
     * Pushes track and selectedKey into every view that shows them, then recomputes the preview
     * matrix. Call it after changing either field.
     */
    fun refreshUi() {
        viewBinding.timelineView.apply {
            trackView.track = this@CreateVideoActivity.track
            trackView.selectedKey = this@CreateVideoActivity.selectedKey
            trackView.invalidate()
            refresh(true)
        }
        // The status line joins two resource strings, the second chosen by whether a track exists.
        // showIdleState builds the same text.
        viewBinding.trackStatusText.text =
            getString(2131820824) + getString(if (track != null) 2131820838 else 2131820837)
        // Only in framing mode do the framing view and the key panel receive the new track and
        // key.
        if (cameraMode) {
            viewBinding.cameraFramingView.apply {
                track = this@CreateVideoActivity.track
                selectedKey = this@CreateVideoActivity.selectedKey
                invalidate()
            }
            updateFrameInfo()
        }
        // 刷新预览矩阵
        updatePreview(player?.positionMs ?: 0L)
    }

    fun saveProject() {
        // Persists the current track under the project id. A null track is stored as null, which
        // is what the close confirm relies on.
        CameraTrack.saveTrack(project.proId, track)
    }

    @JvmField val renderedPaths = mutableListOf<String>()

    /** Called on the main thread once renderedPaths holds the composed frames. */
    fun onMergeFilesReady() {
        CreateVideoInitDataJob(this).run()
    }

    /**
     * Moves one clip edge to the playhead, keeping at least 100 ms on each side. A clip shorter
     * than 200 ms has no such point, so it stays as it is.
     */
    fun adjustClipEdge(wantLeft: Boolean) {
        val clip = getSelectedClip() ?: return
        val playhead = viewBinding.timelineView.currentPositionMs
        val start = clip.startMs
        val end = clip.durationMs + start
        if (end - start < 200L) return
        if (wantLeft) {
            // Example: a clip starting at 1000 ms and lasting 2000 ms, with the playhead at 500,
            // gets start 1100. The 100 ms delta moves sourceOffsetMs forward and shortens the
            // clip, so the remaining audio keeps its place on the timeline.
            val newStart = playhead.coerceIn(start + 100L, end - 100L)
            val delta = newStart - clip.startMs
            clip.sourceOffsetMs += delta
            clip.durationMs -= delta
            clip.startMs = newStart
        } else {
            // With the playhead at 5000 on the same clip, the end is held at 2900, giving duration
            // 1900.
            val newEnd = playhead.coerceIn(start + 100L, end - 100L)
            clip.durationMs = newEnd - clip.startMs
        }
        refreshTimeline()
    }

    fun getSelectedClip(): ExportAudioClip? {
        val cid = viewBinding.timelineView.selectedClipId
        // A negative id means no clip is selected. An id not found among the audios also gives
        // null.
        if (cid < 0L) return null
        val data = timelineData ?: return null
        return data.audios.firstOrNull { it.id == cid }
    }

    fun adjustFrameDuration(deltaMs: Long) {
        val selectedId = viewBinding.timelineView.selectedFrameId ?: return
        val frame = timelineData?.frames?.find { it.frameId == selectedId } ?: return
        // The duration is clamped to 100 ms through 10 s: 9900 plus 500 gives 10000, and 150 minus
        // 100 gives 100. Clearing autoDuration marks the value as set by hand.
        frame.durationMs = (frame.durationMs + deltaMs).coerceIn(100L, 10000L)
        frame.autoDuration = false
        showDuration(frame)
        refreshTimeline()
    }

    /**
     * Redraws the timeline, lets the view model recompute from the project, then reloads the
     * player with the current data and its frame count.
     */
    fun refreshTimeline() {
        viewBinding.timelineView.refresh(true)
        viewModel.refresh(project)
        val data = timelineData
        if (data != null) {
            player?.load(data, data.frames.size)
        }
    }

    // ========== 帧级参数编辑 ==========
    fun enterFramingMode(fromCamera: Boolean) {
        // Without a track there is nothing to frame, so the call does nothing.
        val t = track ?: return
        cameraMode = true
        player?.pause()
        // From the camera buttons, the player jumps to the selected key's time, or to 0 when no
        // key is selected.
        if (fromCamera) {
            val keyMs = t.keys.getOrNull(selectedKey)?.time ?: 0L
            player?.seek(keyMs)
        }
        // The framing view switches from outline to editable and receives the track, the selected
        // key and the canvas size.
        viewBinding.cameraFramingView.apply {
            track = t
            selectedKey = this@CreateVideoActivity.selectedKey
            canvasWidth = project.width
            canvasHeight = project.height
            borderOnly = false
            visibility = View.VISIBLE
            invalidate()
        }
        // Of the four bottom panels, only the framing panel stays visible.
        viewBinding.frameDurationPanel.visibility = View.GONE
        viewBinding.clipPanel.visibility = View.GONE
        viewBinding.idlePanel.visibility = View.GONE
        viewBinding.framingPanel.visibility = View.VISIBLE
        updateFrameInfo()

        updatePreview(player?.positionMs ?: 0L)
    }

    /**
     * Returns the framing view to outline only and restores the idle panels. The track itself is
     * kept.
     */
    fun exitFramingMode() {
        cameraMode = false
        viewBinding.cameraFramingView.apply {
            borderOnly = true
        }
        showIdleState()

        updatePreview(player?.positionMs ?: 0L)
    }

    /**
     * The dialog's confirm button, through CloseConfirmListener, removes the camera track.
     */
    fun showCloseConfirm() {
        ConfirmDialog().apply {
            setTitleText(this@CreateVideoActivity.getString(2131820827))
            setContentText(this@CreateVideoActivity.getString(2131820826))
            setCancelText(this@CreateVideoActivity.getString(2131821729))
            setConfirmText(this@CreateVideoActivity.getString(2131821732))
            setOnButtonClickListener(CloseConfirmListener(this, this@CreateVideoActivity))
            // 15 dp in pixels, rounded: density 3 gives 45.5, which is truncated to 45.
            horizontalMargin = (App.context.resources.displayMetrics.density * 15f + 0.5f).toInt()
        }.show(supportFragmentManager, "camera_close_confirm")
    }

    fun showSaveSuccess(type: ExportType, path: String) {
        progressDialog?.dismiss()
        // Stored so that the share-to-app action, which reads activity.exportType, matches this
        // export.
        exportType = type
        val dialog = SaveDialog()
        dialog.titleText = getString(2131820958, type.type)
        dialog.listener = object : SaveDialog.Listener {
            override fun onDownload() {
                // Each dialog action ignores a tap that ClickChecker reports as too fast.
                if (ClickChecker.isFastClick()) return
                try {
                    MobclickAgent.onEvent(App.context, "clk_save_download")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Below Android 10, the write storage permission is requested first, and
                // PermissionResultHandler saves the file on a grant. From Android 10 on, the file
                // is saved straight away.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val permissionRequest = XXPermissions.with(this@CreateVideoActivity)
                    permissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    permissionRequest.request(PermissionResultHandler(this@CreateVideoActivity, type, path))
                } else {
                    saveToMedia(this@CreateVideoActivity, type, path)
                }
            }

            override fun onShareDouyin() {
                if (ClickChecker.isFastClick()) return
                val activity = this@CreateVideoActivity
                // The file is handed over as a share path from FileHelper. A video export becomes
                // a video object, and every other type an image object.
                val sharePath = FileHelper.grantShareUri(File(path))
                val api = DouYinOpenApiFactory.create(activity)
                val request = Share.Request()
                val paths = ArrayList<String>()
                paths.add(sharePath)
                val content = MediaContent()
                if (activity.exportType == ExportType.VIDEO) {
                    val media = VideoObject()
                    media.mVideoPaths = paths
                    content.mMediaObject = media
                } else {
                    val media = ImageObject()
                    media.mImagePaths = paths
                    content.mMediaObject = media
                }
                val tags = ArrayList<String>()
                // The hashtag is the app name followed by a fixed suffix.
                tags.add(App.context.getString(org.litepal.R.string.app_name) + "发布")
                request.mHashTagList = tags
                request.mMediaContent = content
                api.share(request)
            }

            override fun onShare() {
                if (ClickChecker.isFastClick()) return
                try {
                    MobclickAgent.onEvent(App.context, "clk_save_share")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val activity = this@CreateVideoActivity
                // An empty path or a null content Uri shows a short toast instead of sharing.
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(activity, 2131821062, Toast.LENGTH_SHORT).show()
                    return
                }
                // The authority is the package name plus .fileprovider, and it has to match the
                // FileProvider declared for the app.
                val uri: Uri? = FileProvider.getUriForFile(
                    activity,
                    activity.applicationContext.packageName + ".fileprovider",
                    File(path)
                )
                if (uri == null) {
                    Toast.makeText(activity, 2131821062, Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Each export goes out with its own type: png, mp4 or gif.
                intent.type = if (type == ExportType.PNG) "image/png"
                else if (type == ExportType.VIDEO) "video/mp4" else "image/gif"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // Opens a chooser for the send intent with request code 1.
                activity.startActivityForResult(Intent.createChooser(intent, activity.getString(2131821627)), 1)
            }

            override fun onDismiss() {}
        }
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved.
        supportFragmentManager.beginTransaction()
            .add(dialog, "save_dialog")
            .commitAllowingStateLoss()
    }

    fun updateLoopState(currentClip: ExportAudioClip) {
        // The loop flag picks between the same two backgrounds that updateFrameInfo uses for the
        // easing buttons.
        viewBinding.loopButton.setBackgroundResource(if (currentClip.loop) 2131230909 else 2131230908)
    }

    /** Shows the clip panel for the given clip */
    fun showClipProgress(clip: ExportAudioClip) {
        viewBinding.frameDurationPanel.visibility = View.GONE
        viewBinding.clipPanel.visibility = View.VISIBLE
        viewBinding.idlePanel.visibility = View.GONE
        // Volume ×100 as seek bar progress, capped at 0–200. Volume 1.5 gives 150, volume 2.5 shows
        // 200. The label shows the capped value.
        val playProgress = (clip.volume * 100).toInt()
        viewBinding.clipSpeedSeekBar.apply {
            progress = playProgress.coerceIn(0, 200)
        }
        viewBinding.clipSpeedText.text = getString(2131821776, viewBinding.clipSpeedSeekBar.progress)
        updateLoopState(clip)
    }

    fun showDuration(frame: ExportFrameItem) {
        viewBinding.frameDurationPanel.visibility = View.VISIBLE
        viewBinding.clipPanel.visibility = View.GONE
        viewBinding.idlePanel.visibility = View.GONE

        // Milliseconds become seconds for the format: 1500 ms is passed as 1.5.
        viewBinding.frameDurationText.text = getString(2131821772, frame.durationMs / 1000f)
    }

    /**
     * Only the idle panel stays visible, and the status text is rebuilt as in refreshUi.
     */
    fun showIdleState() {
        viewBinding.frameDurationPanel.visibility = View.GONE
        viewBinding.clipPanel.visibility = View.GONE
        viewBinding.idlePanel.visibility = View.VISIBLE
        viewBinding.framingPanel.visibility = View.GONE
        viewBinding.trackStatusText.text =
            getString(2131820824) + getString(if (track != null) 2131820838 else 2131820837)
    }

    fun setRotation(rot: Int, save: Boolean) {
        val kf = track?.keys?.getOrNull(selectedKey) ?: return
        // Normalises any rotation, of either sign, to 0 through 359: -30 gives 330 and 370 gives
        // 10. Nothing happens when no key is selected.
        kf.rotation = ((rot % 360) + 360) % 360
        // With save false, only the UI is refreshed and nothing is persisted.
        if (save) saveProject()
        refreshUi()
    }

    /** Adds a linear camera key at the playhead, as a tap on the blank track does. */
    fun handleToolbarAction() {
        // The key goes at the player's position, or at 0 when there is no player.
        AddLinearKeyframe(this).invoke(player?.positionMs ?: 0L)
    }

    fun nudgeRotation(delta: Int) {
        val kf = track?.keys?.getOrNull(selectedKey) ?: return
        // Adds to the stored rotation and always saves: 350 plus 20 ends at 10.
        setRotation(kf.rotation + delta, save = true)
    }

    /**
     * With no selected key, the easing stays unchanged, yet the track is still saved and the
     * buttons refreshed.
     */
    fun setEasing(easing: String) {
        val kf = track?.keys?.getOrNull(selectedKey)
        kf?.easing = easing
        saveProject()
        updateFrameInfo()
    }

    fun updateFrameInfo() {
        val kf = track?.keys?.getOrNull(selectedKey)
        // Only the string ease gives the ease button the first background and the linear button
        // the second. Any other value, null included, swaps the two. With no key, the rotation
        // shows 0.
        val easing = kf?.easing
        // 运动曲线
        viewBinding.easeButton.setBackgroundResource(
            if (easing == "ease") 2131230908 else 2131230909
        )
        viewBinding.linearButton.setBackgroundResource(
            if (easing == "ease") 2131230909 else 2131230908
        )
        val rot = kf?.rotation ?: 0
        viewBinding.rotationText.text = "${rot}°"
        // The seek bar is set only when its progress differs from the key's rotation.
        if (viewBinding.rotationSeekBar.progress != rot) viewBinding.rotationSeekBar.progress = rot
    }

    companion object {
        const val INIT_TRIGGER = 0
        @JvmStatic
        fun saveToMedia(activity: CreateVideoActivity, type: ExportType, path: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    doSaveCoroutine(type, activity, path)
                }
            } else {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    saveToGalleryCoroutine(path, activity)
                }
            }
        }
    }

}

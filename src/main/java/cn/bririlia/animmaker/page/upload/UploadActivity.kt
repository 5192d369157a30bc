/*
 * Collects the upload details for a finished animation and drives its preview conversion and
 * upload. It reads the launch extras, fills the title editor and topic tags, and connects click
 * listeners and LiveData observers to a shared UploadViewModel. When a GIF is needed, it takes the
 * clip's first frame size, scales it to 300 pixels wide, and converts the clip with RxFFmpeg.
 * Files that are not MP4 are handed straight to the view model's upload. A picker result or the
 * saved launch path sets the view model's videoPath, which generateGif later reads.
 */
package cn.bririlia.animmaker.page.upload

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.brush10.AppSettings
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.DrawInfo
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import com.google.gson.Gson
import com.huantansheng.easyphotos.models.album.entity.Photo
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import ui.binding.ActivityUploadBinding
import app.media.UploadBackOrToggleListener
import app.media.UploadQuotaPreviewListener
import app.media.UploadSearchOrPermissionListener
import app.media.UploadResultListener
import app.media.UploadEventObserver
import app.media.UploadMessageObserver
import app.media.UploadPublishObserver
import app.media.TagSelectListener
import app.media.ClipListTypeToken
import app.brushes2.TopicBean
import app.media.CompressPathHandler
import app.media.ProgressHandlerThree
import app.media.UploadUrlAltHandler
import app.media.UploadFailedRetryHandler
import app.media.GifConvertSubscriber
import app.media.UploadViewModel
import app.api.FileHelper
import loading.LoadingDialog
import app.project.ProjectManager
import app.math.AppUtils
import theme.ThemeUtils
import d1.TitleJumpListener
import com.shuyu.textutillib.model.TopicModel
import listener.LikeClickListener

class UploadActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Puts each argument into an Intent extra under the keys that the lazy properties below
         * read back, so a key renamed here must be renamed there too.
         */
        @JvmStatic
        fun start(
            context: Context, title: String, frameCount: Int, hasBg: Boolean,
            gifPath: String, seconds: Int, hasMusic: Boolean, drawInfo: DrawInfo?
        ) {
            val intent = Intent(context, UploadActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("path", gifPath)
            intent.putExtra("seconds", seconds)
            intent.putExtra("has_bg", hasBg)
            intent.putExtra("frame_count", frameCount)
            intent.putExtra("params_draw_info", drawInfo)
            intent.putExtra("params_has_music", hasMusic)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before any listener is attached, so methods that touch the views must
     * not run before onCreate.
     */
    lateinit var viewBinding: ActivityUploadBinding

    /**
     * The non-null assertion throws if the "title" extra is missing; onCreate reads title, so a
     * launch without it fails during creation.
     */
    private val title by lazy {
        intent.getStringExtra("title")!!
    }

    /**
     * Also asserted non-null; it is first read at the end of onCreate, when it seeds
     * viewModel.videoPath.
     */
    private val path by lazy {
        intent.getStringExtra("path")!!
    }

    // 视频长度
    val seconds by lazy {
        intent.getIntExtra("seconds", 0)
    }

    // 帧数
    val frameCount by lazy {
        intent.getIntExtra("frame_count", 0)
    }

    val hasBg by lazy {
        intent.getBooleanExtra("has_bg", false)
    }
    val drawInfo by lazy {
        intent.getParcelableExtra<DrawInfo>("params_draw_info")
    }
    private val hasMusic by lazy {
        intent.getBooleanExtra("params_has_music", false)
    }

    /**
     * Scoped to this activity, so the view model and its state outlive configuration changes while
     * the activity is recreated.
     */
    val viewModel: UploadViewModel by viewModels()

    /**
     * Holds the activity chosen through showActivity; it is null when none is chosen.
     */
    @JvmField var activityBean: ActivityBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // In light mode the light-status-bar flag is ORed in for dark icons. In dark mode it is
        // cleared by ANDing with its inverse, so other flags stay untouched.
        if (!ThemeUtils.isDarkMode(this)) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.navigationBarColor = Color.BLACK

        viewBinding = ActivityUploadBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        val titleBar = viewBinding.titleBar
        titleBar.backButton.setOnClickListener(UploadBackOrToggleListener(this, 0))
        titleBar.titleText.setText(R.string.upload_title)

        viewBinding.publishText.setOnClickListener(UploadSearchOrPermissionListener(this, 0))

        viewBinding.activityLayout.setOnClickListener(UploadQuotaPreviewListener(this, 0))

        // Places the cursor after the prefilled title so typing appends to it.
        viewBinding.etTitle.setText(title)
        viewBinding.etTitle.setSelection(title.length)
        viewBinding.etTitle.requestFocus()
        val etTitle = viewBinding.etTitle
        val topicList = ArrayList<TopicModel>()
        etTitle.setEditTextAtUtilJumpListener(TitleJumpListener())
        etTitle.setModelList(null, topicList)
        etTitle.setColorAtUser("#FF00C0")
        etTitle.setColorTopic("#F56685")
        viewBinding.activityCloseIcon.setOnClickListener(LikeClickListener(this, 25))

        viewBinding.optionLayout.setOnClickListener(UploadBackOrToggleListener(this, 1))
        // The option icon's selected state mirrors viewModel.compress when the screen opens.
        viewBinding.optionIcon.isSelected = viewModel.compress
        viewBinding.tagContainer.setOnTagClickListener(TagSelectListener(this))
        viewBinding.tagContainer.setIsTagViewSelectable(true)
        viewBinding.coverCard.setOnClickListener(UploadSearchOrPermissionListener(this, 1))

        val app = App
        val showDebug = AppSettings.getString("rzxlszyids", "")
        val id = AppSettings.getString("openId")
        // 计算 openId 的 MD5，失败时为空串
        val xx = try {
            val md = MessageDigest.getInstance("MD5")
            val array = md.digest(id.toByteArray())
            val sb = StringBuffer()
            for (item in array) {
                var temp = Integer.toHexString(item.toInt() and 0xFF)
                if (temp.length < 2) {
                    temp = "0$temp"
                }
                sb.append(temp)
            }
            sb.toString()
        } catch (ex: NoSuchAlgorithmException) {
            ex.printStackTrace()
            ""
        }

        // The hidden entry appears only when the stored setting string contains the computed hash.
        if (showDebug.contains(xx)) {
            viewBinding.hiddenEntryText.visibility = View.VISIBLE
        }

        viewBinding.hiddenEntryText.setOnClickListener(UploadQuotaPreviewListener(this, 1))

        // Observers are bound to this activity's lifecycle, so they receive values only while it
        // is active and are removed when it is destroyed.
        viewModel.uploadState.observe(this, UploadPublishObserver(this, 1))

        viewModel.progress.observe(this, UploadMessageObserver(this, 1))

        viewModel.permissionState.observe(this, UploadEventObserver(this, 1))

        viewModel.refreshEvent.observe(this, UploadResultListener(this))

        viewModel.videoDuration.observe(this, UploadPublishObserver(this, 2))

        viewModel.progressText.observe(this, UploadMessageObserver(this, 2))

        viewModel.hasAudio = hasMusic

        // The topics of the common config (stored at start as a JSON list) become the topic tags
        // to pick from. An empty value leaves the list empty.
        val topics = AppSettings.getString("CREATE_TOPICS", "")
        if (topics.isNotEmpty()) {
            val typeToken = ClipListTypeToken()
            // 如果选中了话题保存到选中的话题index中
            val topicLists = Gson().fromJson<List<TopicBean>>(
                topics,
                typeToken.type
            )
            // Clearing before adding keeps the retained view model from collecting duplicate tags
            // when onCreate runs again after recreation.
            viewModel.mediaItems.clear()
            viewModel.mediaItems.addAll(topicLists)
        }

        // Posting Unit notifies the refreshEvent observer registered above once the activity
        // becomes active.
        viewModel.refreshEvent.value = Unit

        // Any preview left from an earlier session is removed, so an old file is not mistaken for
        // a new conversion.
        viewModel.lastPath = FileHelper.getVideoPath(app.getApp(), "videoPreview.mp4")
        if (File(viewModel.lastPath).exists()) {
            File(viewModel.lastPath).delete()
        }

        viewModel.closeEvent.observe(this, UploadPublishObserver(this, 0))

        viewModel.statusText.observe(this, UploadMessageObserver(this, 0))

        viewModel.videoReady.observe(this, UploadEventObserver(this, 0))

        // This launch path is the default; a later picker result in onActivityResult replaces it.
        viewModel.videoPath = path
    }

    /**
     * With no activity, the name is cleared and the arrow shows. With an activity, its name shows
     * and the close icon replaces the arrow.
     */
    fun showActivity(actBean: ActivityBean?) {
        activityBean = actBean
        if (actBean == null) {
            viewBinding.activityNameText.text = ""
            viewBinding.activityCloseIcon.visibility = View.GONE
            viewBinding.activityArrowIcon.visibility = View.VISIBLE
        } else {
            viewBinding.activityCloseIcon.visibility = View.VISIBLE
            viewBinding.activityArrowIcon.visibility = View.GONE
            viewBinding.activityNameText.text = actBean.getName()
        }
    }

    /**
     * Does nothing if showLoading has never created a dialog.
     */
    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * A loading dialog is shown first. Non-MP4 files go straight to uploadFile, while MP4 clips
     * are converted to a temporary GIF that GifConvertSubscriber passes to CompressPathHandler.
     */
    fun generateGif() {
        showLoading(this@UploadActivity.getString(R.string.uploading))
        val videoPath = viewModel.videoPath
        if (!viewModel.isMp4(videoPath)) {
            viewModel.uploadFile(
                viewModel.videoPath,
                ProgressHandlerThree(viewModel),
                UploadUrlAltHandler(viewModel),
                UploadFailedRetryHandler(viewModel)
            )
            return
        }
        val gifCallback = CompressPathHandler(viewModel)
        var width = 0
        var height = 0
        // Takes the clip's dimensions from a decoded frame. If the frame is missing or reading
        // throws, width and height stay 0 and fall back to the current project's size.
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(videoPath)
            val bitmap = media.frameAtTime
            if (bitmap != null) {
                width = bitmap.width
                height = bitmap.height
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            media.release()
        }
        if (width <= 0) {
            // The non-null assertion throws here if no current project exists when the frame size
            // was unavailable.
            width = ProjectManager.currentProject!!.width
        }
        if (height <= 0) {
            height = ProjectManager.currentProject!!.height
        }

        // Keeps the aspect ratio at a fixed width of 300. For example, 1080x1920 gives
        // 1920*300/1080 = 533.33, which truncates to 533 and is then bumped to 534.
        var newHeight: Int = (height * 300f / width).toInt()
        // 高度保持为偶数
        if ((newHeight % 2) != 0) {
            newHeight += 1
        }
        // The temporary GIF is deleted first; the -y flag would also let ffmpeg overwrite it.
        val gifTmp = FileHelper.getVideoPath(App.getApp(), "tmp.gif")
        if (File(gifTmp).exists()) {
            File(gifTmp).delete()
        }
        val cmd: String
        // A duration of at most 3500 converts the whole clip, and anything longer is limited to
        // the first three seconds by -ss and -t.
        if (viewModel.extractDuration(videoPath) <= 3500) {
            // 三秒以内整段转换
            cmd = ("ffmpeg -y -i $videoPath -s ${300}x${newHeight} $gifTmp")
        } else {
            // 三秒以上只取前三秒的帧数
            cmd = ("ffmpeg -y -i $videoPath -ss 00:00:00 -t 3 -s ${300}x${newHeight} $gifTmp")
        }
        // RxFFmpeg takes the command as an argument array, so the string is split on single
        // spaces.
        val commond = cmd.split(" ").toTypedArray()
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commond).subscribe(
                GifConvertSubscriber(
                    gifCallback,
                    gifTmp,
                    viewModel
                )
            )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 10000 carries the picker's result list. A null or empty list leaves
        // videoPath unchanged, and otherwise only the first photo's path is used.
        if (requestCode == 10000) {
            val resultPhotos = data?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
            if (resultPhotos.isNullOrEmpty()) {
                return
            }
            val selectPhotoPath = resultPhotos[0].path
            viewModel.videoPath = selectPhotoPath
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Each showLoading call builds a new non-cancelable dialog and replaces this reference, which
     * dismissLoading later closes.
     */
    @JvmField var loadingDialog: LoadingDialog? = null
    fun showLoading(message: String) {
        loadingDialog = LoadingDialog(this)
        loadingDialog?.cancelOnTouchOutside = false
        loadingDialog?.setMessage(message)
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. Results are delivered to UploadResultListener.
     */
    @JvmField val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), UploadResultListener(this) as ActivityResultCallback<ActivityResult>)

}

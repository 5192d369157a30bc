/*
 * Shows one Brivovan work full screen, either as an MP4 with a seek bar or as an image or GIF
 * loaded by Glide, together with its author, tags, collections, likers and a slide-up comment
 * sheet. The Brivovan passed in the "data" extra fills the header at once. BrivovanDetailViewModel
 * then loads details, like state and comment pages, and LiveData observers push the results back
 * into the views and into data itself. Comment and overflow-menu actions arrive through the dialog
 * listener interfaces and go either to the view model or to direct AnimApi calls that reload the
 * first comment page on success. A main-thread Handler polls playback every 500 ms for the seek
 * bar, a 15 s timeout hides the loading animation, and EventBus carries collection and follow
 * changes in and a change summary out when the page is left.
 */
package cn.bririlia.animmaker.page.brivovan_detail

import app.comments.CommentAdapter
import app.comments.LikeAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.basevm.ProfileState
import app.api.response.CommentResponse
import app.api.response.BrivovanListsResp
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.collection.CollectionListsActivity
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import cn.bririlia.animmaker.view.FlowLayout
import cn.bririlia.animmaker.view.GradientColorTextView
import cn.bririlia.animmaker.view.video.ShVideoView
import co.lujun.androidtagview.TagContainerLayout
import co.lujun.androidtagview.TagView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.minminaya.widget.GeneralRoundFrameLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.yqw.hotheart.HeartConstraintLayout
import databinding.LayoutCommentBinding
import ui.binding.PlayerViewBinding
import app.render.SpacingDecoration
import app.dialog4.ActionMenuDialog
import app.dialog4.CommentMenuDialog
import app.dialog4.ReportDialog
import app.dialog4.TextInputDialog2
import app.message2.FollowState
import app.message2.SelectCollectionMsg
import app.ui.runtime.RuntimeUtils
import app.brivovan.detail.BrivovanDetailViewModel
import app.brivovan.detail.ActionBarClickListener
import app.brivovan.detail.ActivityTagClickListener
import app.brivovan.detail.VideoAndShareClickListener
import app.brivovan.detail.BackAndUserHomeClickListener
import app.brivovan.detail.BrivovanDetailCallback
import app.brivovan.detail.BrivovanDetailListener
import app.brivovan.detail.CommentAuthorClickAction
import app.brivovan.detail.CommentDialogOpener
import app.brivovan.detail.CommentReplyAction
import app.brivovan.detail.DetailDataObserver
import app.brivovan.detail.DetailEventObserver
import app.brivovan.detail.ProfileAndCommentClickListener
import app.brivovan.detail.UserClickAction
import editor.ui.EditLongClickListener
import app.share.ShareDialogFragment
import app.keyboard.KeyboardVisibilityListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import loading.LoadingDialog
import app.message2.BrivovanChangeEvent
import app.brushes2.TopicBean
import app.brushes2.UploadDrawInfo
import app.api.AnimApi
import app.api.FileDownloader
import app.api.FileHelper
import app.api.UnsafeSslConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.raphets.roundimageview.RoundImageView
import app.brush10.AppSettings
import theme.ThemeUtils
import video.OnPlayStateListener
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class BrivovanDetailActivity : ProfileState(), CommentMenuDialog.OnCommentMenuListener, ActionMenuDialog.ActionMenuListener, View.OnClickListener {
    @JvmField var videoMode = 2 // 1 图片/GIF 2 MP4
    /**
     * Assigned in onCreate from views looked up by hand, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: PlayerViewBinding

    /**
     * Read from the "data" extra in onCreate and replaced in onNewIntent; observers later write
     * title, url, permission and collections back into it, so it holds the page's current view of
     * the work.
     */
    lateinit var data: BrivovanListsResp.Brivovan

    /**
     * The download dialog; it is dismissed when the download ends, when reportStateLiveData emits,
     * and in onDestroy.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Set true only when Glide delivers the image, and reset to false when a new image load starts
     * or fails.
     */
    @JvmField var imageLoaded = false
    @JvmField var pageHelper: ReportDialog? = null
    @JvmField var toolbar: PopupMenu? = null
    @JvmField var tagAdapter: LikeAdapter? = null
    @JvmField var tagHelper: TextInputDialog2? = null
    @JvmField val activityList = mutableListOf<ActivityBean>()
    @JvmField var commentAdapter: CommentAdapter? = null
    /**
     * The comment the menu actions work on; each action returns early while it is null, and
     * detailStateLiveData clears it.
     */
    @JvmField var selectedComment: CommentResponse.Comment? = null
    @JvmField var dialog: UploadDrawInfo? = null
    /**
     * True while the user drags the seek bar, so progressUpdater leaves the thumb where the finger
     * put it.
     */
    private var seeking = false
    val viewModel: BrivovanDetailViewModel by viewModels()
    /**
     * Bound to the main looper so progressUpdater runs on the UI thread and may touch the views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every 500 ms while the video view is visible and maps the position onto a
     * 0–1000 scale; for example, 30 000 ms into a 120 000 ms clip gives 30 000 * 1000 / 120 000 =
     * 250. Once the video view is hidden, it hides the seek bar and ends the loop without
     * reposting.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val a = this@BrivovanDetailActivity
            val view = a.viewBinding.videoWorks
            if (view.getVisibility() != View.VISIBLE) {
                a.viewBinding.seekBar.setVisibility(View.GONE)
                this@BrivovanDetailActivity.stopProgressUpdates()
                return
            } else if (!a.seeking) {
                // A duration of 0 or less means it is not known yet; skipping that case avoids
                // dividing by zero.
                val duration = view.getDuration()
                if (duration > 0L) {
                    a.viewBinding.seekBar.setProgress(
                        (view.getCurrentPosition() * 1000 / duration).toInt().coerceIn(0, 1000)
                    )
                }
            }
            // Reached only on the visible path, so the loop continues only while the video is
            // shown.
            this@BrivovanDetailActivity.handler.postDelayed(this, 500)
        }
    }
    /**
     * Kept as a single instance so startLoadingTimeout and hideLoadingView can cancel exactly this
     * pending timeout with removeCallbacks.
     */
    private val hideLoadingRunnable = Runnable { hideLoadingView() }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * The key must match the "data" key that onCreate and onNewIntent read back with
         * getSerializableExtra and cast to Brivovan.
         */
        fun start(context: Context, data: BrivovanListsResp.Brivovan) {
            val intent = Intent(context, BrivovanDetailActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    /**
     * Deletes the selected comment of this work through the view model after logging
     * "remove_self_comment"; analytics failures are only printed, so they cannot stop the delete.
     */
    fun onDelete() {
        val comment = selectedComment ?: return
        try {
            MobclickAgent.onEvent(App.getApp(), "remove_self_comment")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        viewModel.deleteComment(comment, data.id)
    }

    /**
     * Performs the same deletion as onDelete but logs "remove_brivovan_comment" instead.
     */
    override fun onEdit() {
        val comment = selectedComment ?: return
        try {
            MobclickAgent.onEvent(App.getApp(), "remove_brivovan_comment")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        viewModel.deleteComment(comment, data.id)
    }

    /**
     * Pins the selected comment with setTopComment and, on success, reloads the first comment page
     * so the new order shows; errors go to viewModel.onRequestError.
     */
    override fun onReport() {
        val value = selectedComment ?: return
        try {
            MobclickAgent.onEvent(App.getApp(), "set_top")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val commentId = value.id
        val brivovanId = data.id
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        // The request runs on the io scheduler and both callbacks on the main thread, so the view
        // model can be called directly from them.
        api.setTopComment(brivovanId, commentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                viewModel.loadComments(brivovanId, true)
            }, {
                viewModel.onRequestError(it)
            })
    }

    /**
     * Reverses onReport: cancelTopComment unpins the selected comment, then the first comment page
     * is reloaded.
     */
    override fun onTop() {
        val value = selectedComment ?: return
        try {
            MobclickAgent.onEvent(App.getApp(), "un_set_top")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val commentId = value.id
        val brivovanId = data.id
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        api.cancelTopComment(brivovanId, commentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                viewModel.loadComments(brivovanId, true)
            }, {
                viewModel.onRequestError(it)
            })
    }

    override fun onDismiss() {
    }

    /**
     * Likes the selected comment and refreshes the first comment page; unlike the other actions,
     * it logs no analytics event.
     */
    override fun onLike() {
        val comment = selectedComment ?: return
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        api.likeComment(comment.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                viewModel.loadComments(data.id, true)
            }, {
                viewModel.onRequestError(it)
            })
    }

    /**
     * Sends a text report of the selected comment with type 2. The message names the reporter from
     * the "name" preference, then the comment's author, text and id, in the form
     * "[reporter]举报了[author]上传的评论:[text],id号:id".
     */
    override fun onBlock() {
        val comment = selectedComment ?: return
        val name = App.getSpString("name")
        viewModel.reportContent(
            "[" + name + "]举报了[" + comment.author + "]上传的评论:[" + comment.comment + "],id号:" + comment.id,
            2
        )
        try {
            MobclickAgent.onEvent(App.getApp(), "report_comment")
        } catch (e81: Exception) {
            e81.printStackTrace()
        }
    }

    /**
     * Changes the work's visibility to i, and choosing the current value only shows a toast. The
     * request carries the "token" setting, read after AppSettings.init, and success hands the new
     * value to onPermissionChanged.
     */
    override fun onItemSelected(i: Int) {
        if (data.permission == i) {
            Toast.makeText(this, R.string.brivovan_visibility_already_same, 0).show()
            return
        }
        val brivovanId = data.id
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        AppSettings.init(App.getApp())
        api.setBrivovanPermission(brivovanId, i, AppSettings.getString("token")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({
            viewModel.onPermissionChanged(brivovanId, i)
        }, {
            viewModel.onRequestError(it)
        })
    }

    /**
     * Handles taps on the collection rows built in updateComments, whose tag is their TopicBean,
     * and opens CollectionDetailActivity for that collection under the owner's userid. A view
     * without a tag is ignored.
     */
    override fun onClick(v: View?) {
        //跳转到合集详情
        val any: Any = v?.tag ?: return
        val topic = any as TopicBean
        val openid = data.userid
        val collectionId = topic.id
        val collectionName = topic.name
        val intent = Intent(this, CollectionDetailActivity::class.java)
        intent.putExtra("openid_params", openid)
        intent.putExtra("collectionIdParams", collectionId)
        intent.putExtra("collectionNameParams", collectionName)
        startActivity(intent)
    }

    /**
     * 监听选择的合集变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionSelectChanged(selectCollectionMsg: SelectCollectionMsg) {
        // An id of -1 clears the collection row and data.collections; any other id replaces them
        // with that single collection.
        val collectionId = selectCollectionMsg.collectionId
        if (collectionId == -1L) {
            viewBinding.flCollection.removeAllViews()
            data.collections = ArrayList()
        } else {
            val topicBean = TopicBean(collectionId, selectCollectionMsg.collectionName)
            updateComments(listOf(topicBean))
        }
    }

    /**
     * 更新合集List数据
     *
     * @param list 合集List
     */
    fun updateComments(list: List<TopicBean>) {
        // Stores the list in data.collections and rebuilds flCollection from scratch with one
        // item_collection row per entry, labelled "・ name". Each row carries its TopicBean as tag
        // and this activity as click listener, which onClick relies on. An empty list leaves the
        // row empty.
        data.collections = list
        viewBinding.flCollection.removeAllViews()
        for (topicBean in list) {
            val commentView = LayoutInflater.from(this).inflate(R.layout.item_collection, null, false)
            val commentTv = commentView.findViewById<TextView>(R.id.comment)
            commentTv.setText("・ " + topicBean.name)
            commentView.setTag(topicBean)
            commentView.setOnClickListener(this)
            viewBinding.flCollection.addView(commentView)
        }
    }

    /** The notice for a user barred from commenting, as DetailEventObserver shows it. */
    fun showForbiddenDialog() {
        val dialog = app.dialog4.ConfirmDialog()
        dialog.title = getString(R.string.user_forbidden)
        dialog.message = getString(R.string.user_forbidden_tips)
        dialog.buttonText = getString(R.string.text_confirm)
        dialog.listener = app.brivovan.detail.DialogDismissListener(dialog)
        // Converts 15 dp to pixels with rounding; at density 3.0 this is 15 * 3 + 0.5 = 45.5,
        // which becomes 45.
        dialog.margin = (resources.displayMetrics.density * 15.0f + 0.5f).toInt()
        // commitAllowingStateLoss lets the dialog be added even after onSaveInstanceState, where a
        // plain commit would throw.
        supportFragmentManager.beginTransaction().add(dialog, "forbidden_dialog").commitAllowingStateLoss()
    }

    /**
     * Picks one of two titles for a single toolbar menu item depending on whether count is
     * positive; with no toolbar, menu or item it does nothing.
     */
    fun updateMenuTitle(count: Int) {
        if (count > 0) {
            toolbar?.menu?.findItem(2131297122)?.setTitle(2131821863)
        } else {
            toolbar?.menu?.findItem(2131297122)?.setTitle(2131821862)
        }
    }

    /**
     * 判断视频是否正在播放
     */
    fun isVideoPlaying(): Boolean {
        // Treats ShVideoView play states 2, 3, 4, 6 and 7 as playing; any other state, including
        // 0, counts as not playing.
        val view = viewBinding.videoWorks
        return view.playState == 2
                || view.playState == 3
                || view.playState == 6
                || view.playState == 7
                || view.playState == 4
    }

    /**
     * 加载多媒体
     *
     * @param fileUrl 多媒体地址
     */
    fun loadMedia(fileUrl: String) {
        //判断格式
        viewBinding.videoWorks.setVisibility(View.GONE)
        // Both media views are hidden first, so only the branch taken below shows one again.
        viewBinding.ivWorks.setVisibility(View.GONE)
        // Lower-casing makes the match case-insensitive, and contains rather than endsWith lets a
        // query follow; for example, ".../a.MP4?t=1" plays as video, and anything else goes to
        // Glide.
        val lowerCaseUrl = fileUrl.lowercase(Locale.ROOT)
        if (lowerCaseUrl.contains(".mp4")) {
            videoMode = 2
            //播放mp4
            viewBinding.videoWorks.setVisibility(View.VISIBLE)
            viewBinding.seekBar.setVisibility(View.VISIBLE)
            viewBinding.seekBar.setProgress(0)
            viewBinding.videoWorks.setSource(fileUrl)
            viewBinding.videoWorks.start()
            // Removing before posting keeps a single update loop when loadMedia runs again, as it
            // does from onNewIntent and the shareState observer.
            this.handler.removeCallbacks(this.progressUpdater)
            this.handler.postDelayed(this.progressUpdater, 500L)
            return
        }
        videoMode = 1
        imageLoaded = false
        viewBinding.ivWorks.setVisibility(View.VISIBLE)
        viewBinding.seekBar.setVisibility(View.GONE)
        // The image branch has no seek bar, so the polling loop is stopped here.
        this.stopProgressUpdates()
        Glide.with(viewBinding.ivWorks).asDrawable()
            .load(fileUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    glide: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    imageLoaded = false
                    hideLoadingView()
                    return false
                }
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    imageLoaded = true
                    hideLoadingView()
                    return false
                }
            })
            .into(viewBinding.ivWorks)
    }

    /**
     * Adds FLAG_SECURE to the window when isKeep is true and the "canDel" setting is false, and
     * clears it when isKeep is false. While the flag is set, Android keeps the window's content
     * out of screenshots and non-secure displays. showComments passes false, and closing the
     * comment sheet passes true.
     */
    fun keepScreenOn(isKeep: Boolean) {
        if (!isKeep) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            return
        }
        AppSettings.init(App.getApp())
        if (!AppSettings.getBoolean("canDel")) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * 设置状态图标
     *
     * @param state
     */
    fun setStateIcon(state: Int) {
        // Maps states 1, 2 and 3 to three drawables on ivState; any other value sets resource 0,
        // which clears the image.
        when (state) {
            1 -> {
                viewBinding.ivState.setImageResource(R.drawable.ic_dilieiab_zambia_sel)
            }

            2 -> {
                viewBinding.ivState.setImageResource(R.drawable.ic_dilieiab_zambia_unsel_new)
            }

            3 -> {
                viewBinding.ivState.setImageResource(R.drawable.ic_dilieiab_zambia_unsel)
            }

            else -> {
                viewBinding.ivState.setImageResource(0)
            }
        }
    }

    @SuppressLint("WrongConstant")
    fun doDownload() {
        // Checked first so no loading dialog is shown for a destroyed activity.
        if (this.isDestroyed) {
            return
        }
        val dialog = LoadingDialog(this)
        dialog.setMessage(this.getString(R.string.downloading))
        dialog.show()
        this.progressDialog = dialog

        var extension = "gif"
        val urlParts = data.url.split(".")
        if (urlParts.size >= 2) {
            extension = urlParts[urlParts.size - 1]
        }

        val downloadDir = File(App.getApp().filesDir, "download")
        downloadDir.mkdirs()
        val downloadDirPath = downloadDir.absolutePath

        val md5Name = try {
            val digest = MessageDigest.getInstance("MD5")
                .digest(data.url.toByteArray())
            val sb = StringBuffer()
            for (b in digest) {
                // "and 255" turns the signed byte into 0–255 before conversion, so byte -1 becomes
                // "ff"; padding turns 10 into "0a", so each byte yields two characters and a
                // 16-byte digest yields 32.
                var hex = Integer.toHexString(b.toInt() and 255)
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

        val filename = "$md5Name.$extension"
        val targetFile = File(downloadDirPath, filename)

        val url = data.url
        lifecycleScope.launch(Dispatchers.IO) {
            downloadAndSave(url, targetFile, extension)
        }
    }

    /**
     * Hands the URL to FileDownloader with one callback for the downloaded file and one for
     * failure; both end by dismissing the progress dialog on the main thread. On Android Q and
     * later, the bytes are copied into a new MediaStore entry chosen by the extension: a GIF
     * entry, an MP4 entry, or a PNG entry for everything else. On older versions, the file is
     * copied into a Pictures subfolder named after the app name and brivovan strings, registered
     * with insertImage, and announced to the media scanner.
     */
    private fun downloadAndSave(url: String, file: File, extension: String) {
        FileDownloader.download(
            url,
            file,
            { downloadedFile ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (extension.contains("gif")) {
                        val gifUri = FileHelper.createGifMediaUri(this@BrivovanDetailActivity)
                        if (gifUri != null) {
                            // The whole file is read into memory and written to the entry's
                            // stream; when no URI is created, nothing is written, but the dialog
                            // still closes.
                            contentResolver.openOutputStream(gifUri).use { outputStream ->
                                outputStream?.write(FileInputStream(downloadedFile).use { it.readBytes() })
                            }
                        }
                    } else if (extension.contains("mp4")) {
                        val mp4Uri = FileHelper.createVideoMediaUri(this@BrivovanDetailActivity)
                        if (mp4Uri != null) {
                            contentResolver.openOutputStream(mp4Uri).use { outputStream ->
                                outputStream?.write(FileInputStream(downloadedFile).use { it.readBytes() })
                            }
                        }
                    } else {
                        val pngUri = FileHelper.createPngMediaUri(this@BrivovanDetailActivity)
                        if (pngUri != null) {
                            contentResolver.openOutputStream(pngUri).use { outputStream ->
                                outputStream?.write(FileInputStream(downloadedFile).use { it.readBytes() })
                            }
                        }
                    }
                    // Dialogs must be dismissed on the UI thread, and this callback runs on
                    // whatever thread FileDownloader uses, so dismissal is posted to Main.
                    lifecycleScope.launch(Dispatchers.Main) {
                        progressDialog?.dismiss()
                    }
                } else {
                    val subFolder = getString(R.string.app_name) + "_" + getString(R.string.brivovan)
                    val savedImagePath = FileHelper.saveToPictures(downloadedFile.absolutePath, subFolder)
                    if (savedImagePath != null) {
                        MediaStore.Images.Media.insertImage(
                            contentResolver,
                            savedImagePath,
                            File(savedImagePath).name,
                            null
                        )
                        sendBroadcast(
                            Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(File(savedImagePath)))
                        )
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        progressDialog?.dismiss()
                    }
                }
            },
            {
                lifecycleScope.launch(Dispatchers.Main) {
                    progressDialog?.dismiss()
                }
            }
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initMoreMenu() {
        KeyboardVisibilityListener(this).listener = object : KeyboardVisibilityListener.Callback {
            override fun onKeyboardShown(keyboardHeight: Int) {
                viewBinding.rlBottom.setVisibility(View.GONE)
                viewBinding.tvSend.setVisibility(View.GONE)
                viewBinding.etComment.setFocusable(false)
                viewBinding.etComment.setFocusableInTouchMode(false)
                viewBinding.etComment.setCursorVisible(false)
            }
            override fun onKeyboardHidden(keyboardHeight: Int) {
                val params = viewBinding.rlBottom.getLayoutParams()
                viewBinding.rlBottom.setPadding(0, 0, 0, keyboardHeight)
                viewBinding.rlBottom.setLayoutParams(params)
                viewBinding.rlBottom.setVisibility(View.VISIBLE)
                viewBinding.tvSend.setVisibility(View.VISIBLE)
                viewBinding.etComment.setFocusable(true)
                viewBinding.etComment.setFocusableInTouchMode(true)
                viewBinding.etComment.setCursorVisible(true)
                viewBinding.etComment.requestFocus()
            }
        }
        viewBinding.etComment.setOnClickListener { viewBinding.etComment.requestFocus() }
        viewBinding.etComment.setOnTouchListener(object : View.OnTouchListener {
            var touchCount = 0
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Every MotionEvent is counted, so the down and up events of a single tap already
                // make two.
                touchCount = touchCount + 1
                // 第二次触摸时恢复输入框的焦点与光标
                if (touchCount == 2) {
                    touchCount = 0
                    viewBinding.etComment.setFocusable(true)
                    viewBinding.etComment.setFocusableInTouchMode(true)
                    viewBinding.etComment.setCursorVisible(true)
                }
                // Returning false leaves the event to the EditText's own touch handling.
                return false
            }
        })
    }

    @SuppressLint("WrongConstant")
    fun initVideoListener() {
        // Reacts to ShVideoView state changes: -1 and 2 hide the loading animation, and 5 resets
        // playState to 0 and starts data.url again from its source; other states are ignored.
        viewBinding.videoWorks.setPlayStateListener(object : OnPlayStateListener {
            override fun onPlayStateChanged(state: Int) {
                if (state == -1) {
                    hideLoadingView()
                    return
                }
                when (state) {
                    2 -> {
                        hideLoadingView()
                    }

                    5 -> {
                        viewBinding.videoWorks.playState = 0
                        viewBinding.videoWorks.setSource(data.url)
                        viewBinding.videoWorks.start()
                    }
                }
            }
        })
    }

    @SuppressLint("WrongConstant")
    fun initSeekBar() {
        // Dragging sets seeking so progressUpdater stops moving the thumb; on release, the 0–1000
        // position maps back to time.
        viewBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                if (seekBar == null) return
                val duration = viewBinding.videoWorks.getDuration()
                if (duration > 0L) {
                    // Multiplying before dividing keeps precision in Long; for example, progress
                    // 250 on a 120 000 ms clip seeks to 120 000 * 250 / 1000 = 30 000 ms.
                    viewBinding.videoWorks.seekTo(duration * seekBar.progress / 1000L)
                }
            }
        })
        // A tap pauses the video while it is in state 3 and calls resume in any other state.
        viewBinding.videoWorks.setOnClickListener {
            if (viewBinding.videoWorks.playState == 3) {
                viewBinding.videoWorks.pause()
            } else {
                viewBinding.videoWorks.resume()
            }
        }
    }

    /**
     * Shows the mask and slides the comment sheet in; keepScreenOn(false) clears FLAG_SECURE while
     * the sheet is open, and ivClose sets it again.
     */
    fun showComments() {
        try {
            MobclickAgent.onEvent(App.getApp(), "sw_comments")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        viewBinding.commentMask.setVisibility(View.VISIBLE)
        keepScreenOn(false)
        viewBinding.commentLayout.root.startAnimation(AnimationUtils.loadAnimation(this, R.anim.actionsheet_comment_in))
        viewBinding.commentLayout.root.setVisibility(View.VISIBLE)
    }

    fun hideLoadingView() {
        // Cancelling the pending timeout first makes repeated calls from Glide, play states or the
        // timeout itself harmless.
        viewBinding.loadingView.removeCallbacks(hideLoadingRunnable)
        viewBinding.loadingView.setVisibility(View.GONE)
        viewBinding.loadingView.cancelAnimation()
    }

    /**
     * Shows and plays the loading animation, replacing any pending timeout, so the animation hides
     * no later than 15 000 ms after the latest call.
     */
    fun startLoadingTimeout() {
        viewBinding.loadingView.setVisibility(View.VISIBLE)
        viewBinding.loadingView.playAnimation()
        viewBinding.loadingView.removeCallbacks(hideLoadingRunnable)
        viewBinding.loadingView.postDelayed(hideLoadingRunnable, 15000L)
    }

    fun stopProgressUpdates() {
        // Besides the updater's own visibility check, this is the only way to end the polling
        // loop.
        handler.removeCallbacks(progressUpdater)
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the content is set, so FLAG_SECURE, when applied, already covers the first
        // frame.
        keepScreenOn(true)
        // Registered here and unregistered in onDestroy; the two @Subscribe methods receive
        // collection and follow events on the main thread.
        EventBus.getDefault().register(this)

        val view = layoutInflater.inflate(2131492915, null, false)
        // Each required child is looked up by id in the parentless inflated layout, and a missing
        // one throws a NullPointerException naming the resource.
        fun missing(parent: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val avatarImage = ViewBindings.findChildViewById<RoundImageView>(view, 2131296369)
            ?: throw missing(view, 2131296369)
        val avatarFrame = ViewBindings.findChildViewById<FrameLayout>(view, 2131296370)
            ?: throw missing(view, 2131296370)
        val gradientTitle = ViewBindings.findChildViewById<GradientColorTextView>(view, 2131296371)
            ?: throw missing(view, 2131296371)
        val backFrame = ViewBindings.findChildViewById<FrameLayout>(view, 2131296424)
            ?: throw missing(view, 2131296424)
        val buttonText = ViewBindings.findChildViewById<TextView>(view, 2131296485)
            ?: throw missing(view, 2131296485)
        val contentFrame = ViewBindings.findChildViewById<FrameLayout>(view, 2131296571)
            ?: throw missing(view, 2131296571)
        val roundFrame = ViewBindings.findChildViewById<GeneralRoundFrameLayout>(view, 2131296616)
            ?: throw missing(view, 2131296616)
        val commentInclude = ViewBindings.findChildViewById<View>(view, 2131296680)
            ?: throw missing(view, 2131296680)
        // The comment sheet's views are looked up inside the included layout and wrapped in
        // LayoutCommentBinding, with the include root cast to RelativeLayout and passed twice.
        val commentBar = ViewBindings.findChildViewById<LinearLayout>(commentInclude, 2131296626)
            ?: throw missing(commentInclude, 2131296626)
        val commentList = ViewBindings.findChildViewById<RecyclerView>(commentInclude, 2131296684)
            ?: throw missing(commentInclude, 2131296684)
        val emptyLayout = ViewBindings.findChildViewById<LinearLayout>(commentInclude, 2131296786)
            ?: throw missing(commentInclude, 2131296786)
        val refreshLayout = ViewBindings.findChildViewById<SmartRefreshLayout>(commentInclude, 2131297261)
            ?: throw missing(commentInclude, 2131297261)
        val commentRoot = commentInclude as RelativeLayout
        val commentHeader = ViewBindings.findChildViewById<RelativeLayout>(commentInclude, 2131297283)
            ?: throw missing(commentInclude, 2131297283)
        val commentTitle = ViewBindings.findChildViewById<TextView>(commentInclude, 2131297426)
            ?: throw missing(commentInclude, 2131297426)
        val commentBinding = LayoutCommentBinding(
            commentRoot, commentBar, commentList, emptyLayout, refreshLayout, commentRoot, commentHeader, commentTitle
        )
        val commentCountText = ViewBindings.findChildViewById<TextView>(view, 2131296683)
            ?: throw missing(view, 2131296683)
        val commentHintText = ViewBindings.findChildViewById<TextView>(view, 2131296688)
            ?: throw missing(view, 2131296688)
        val commentDivider = ViewBindings.findChildViewById<View>(view, 2131296689)
            ?: throw missing(view, 2131296689)
        val contentText = ViewBindings.findChildViewById<TextView>(view, com.google.android.material.R.id.content)
            ?: throw missing(view, com.google.android.material.R.id.content)
        val commentEdit = ViewBindings.findChildViewById<EditText>(view, 2131296798)
            ?: throw missing(view, 2131296798)
        val collectionFlow = ViewBindings.findChildViewById<FlowLayout>(view, 2131296832)
            ?: throw missing(view, 2131296832)
        val collectionLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131296852)
            ?: throw missing(view, 2131296852)
        // The root is cast to HeartConstraintLayout and passed twice to PlayerViewBinding, once as
        // root and once as heart layout.
        val heartLayout = view as HeartConstraintLayout
        val closeImage = ViewBindings.findChildViewById<ImageView>(view, 2131296924)
            ?: throw missing(view, 2131296924)
        val downloadImage = ViewBindings.findChildViewById<ImageView>(view, 2131296939)
            ?: throw missing(view, 2131296939)
        val followImage = ViewBindings.findChildViewById<LinearLayout>(view, 2131296950)
            ?: throw missing(view, 2131296950)
        val stateImage = ViewBindings.findChildViewById<ImageView>(view, 2131296953)
            ?: throw missing(view, 2131296953)
        val likeLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131297021)
            ?: throw missing(view, 2131297021)
        val likeText = ViewBindings.findChildViewById<TextView>(view, 2131297023)
            ?: throw missing(view, 2131297023)
        val likeImage = ViewBindings.findChildViewById<ImageView>(view, 2131297024)
            ?: throw missing(view, 2131297024)
        val lineView = ViewBindings.findChildViewById<View>(view, com.youth.banner.R.id.line1)
            ?: throw missing(view, com.youth.banner.R.id.line1)
        val loadingAnimation = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131297076)
            ?: throw missing(view, 2131297076)
        val progressBar = ViewBindings.findChildViewById<SeekBar>(view, 2131297238)
            ?: throw missing(view, 2131297238)
        val infoLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131297279)
            ?: throw missing(view, 2131297279)
        val likeList = ViewBindings.findChildViewById<RecyclerView>(view, 2131297302)
            ?: throw missing(view, 2131297302)
        val shareLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131297364)
            ?: throw missing(view, 2131297364)
        val moreLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131297371)
            ?: throw missing(view, 2131297371)
        val statusBarView = ViewBindings.findChildViewById<View>(view, 2131297416)
            ?: throw missing(view, 2131297416)
        val tagTitle = ViewBindings.findChildViewById<TextView>(view, 2131297426)
            ?: throw missing(view, 2131297426)
        val tagText = ViewBindings.findChildViewById<TextView>(view, 2131297427)
            ?: throw missing(view, 2131297427)
        val tagContainer = ViewBindings.findChildViewById<TagContainerLayout>(view, 2131297472)
            ?: throw missing(view, 2131297472)
        val topBar = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131297512)
            ?: throw missing(view, 2131297512)
        val timeText = ViewBindings.findChildViewById<TextView>(view, 2131297541)
            ?: throw missing(view, 2131297541)
        val userText = ViewBindings.findChildViewById<TextView>(view, 2131297646)
            ?: throw missing(view, 2131297646)
        val videoView = ViewBindings.findChildViewById<ShVideoView>(view, 2131297705)
            ?: throw missing(view, 2131297705)
        val bottomLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rlBottom)
            ?: throw missing(view, R.id.rlBottom)
        val worksImage = ViewBindings.findChildViewById<ImageView>(view, R.id.ivWorks)
            ?: throw missing(view, R.id.ivWorks)
        viewBinding = PlayerViewBinding(
            heartLayout, avatarImage, avatarFrame, gradientTitle,
            backFrame, buttonText, contentFrame, roundFrame, commentBinding,
            commentCountText, commentHintText, commentDivider, contentText, commentEdit,
            collectionFlow, collectionLayout, heartLayout, closeImage,
            downloadImage, followImage, stateImage, likeLayout,
            likeText, likeImage, lineView, loadingAnimation, progressBar,
            infoLayout, likeList, shareLayout, moreLayout,
            statusBarView, tagTitle, tagText, tagContainer,
            topBar, timeText, userText, videoView, bottomLayout, worksImage
        )

        // 全屏沉浸式状态栏，非深色模式下使用深色状态栏图标
        val lightStatusBarFlag = if (!ThemeUtils.isDarkMode(this)) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
        // The layout extends under the status bar, which is made transparent; dark status bar
        // icons are requested only outside dark mode.
        window.decorView.systemUiVisibility =
            lightStatusBarFlag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.BLACK
        setContentView(viewBinding.root)
        //获取传递过来的花吧对象
        this.data = getIntent().getSerializableExtra("data") as BrivovanListsResp.Brivovan

        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // The layout draws under the status bar, so the statusBar spacer takes the system
        // status_bar_height dimension.
        viewBinding.statusBar.getLayoutParams().height = resources.getDimensionPixelSize(statusBarId)
        viewBinding.ivBack.setOnClickListener { onBackPressed() }
        viewBinding.ivDownload.setOnClickListener { doDownload() }

        viewBinding.tvTitle.setText(data.title)

        // -- 视频区域回调
        initVideoListener()
        // -- 视频进度监听
        initSeekBar()
        // Listeners are set and the loading animation is started before loadMedia, so an early
        // state callback or Glide result can already hide it.
        startLoadingTimeout()
        loadMedia(data.url)
        Glide.with(viewBinding.ivAvatar).load(data.avatar)
            .into(viewBinding.ivAvatar)
        viewBinding.tvAuthor.text = "@" + data.author
        viewBinding.tvNickname.text = "@" + data.author
        viewBinding.tvTime.text = RuntimeUtils.formatDateTime(data.update)
        viewBinding.llComment.setOnClickListener { showComments() }
        // The like count is seeded from the passed item, so the observers and onBackPressed have a
        // value before loadBrivovanInfo returns.
        viewModel.likeCount.value = data.like
        viewModel.loadBrivovanInfo(data.id)

        // A row opens the comment's menu, its avatar the commenter's home, its reply view a reply to it.
        commentAdapter = CommentAdapter(CommentDialogOpener(this), CommentAuthorClickAction(this), CommentReplyAction(this))
        viewBinding.commentLayout.rvComment.adapter = commentAdapter
        //分割线
        val lineHeight = 1f
        val leftPadding = 0f
        val rightPadding = 0f
        // Adds a shallow-grey divider of height 1 with no side insets between comment rows.
        viewBinding.commentLayout.rvComment.addItemDecoration(
            SpacingDecoration(
                leftPadding, rightPadding, lineHeight,
                getColor(R.color.shallow_grey), 10f, 10f
            )
        )
        viewBinding.commentLayout.rvComment.setLayoutManager(LinearLayoutManager(this))
        // Closing the sheet reverses showComments, including setting FLAG_SECURE again through
        // keepScreenOn(true).
        viewBinding.commentLayout.ivClose.setOnClickListener {
            viewBinding.commentMask.setVisibility(View.GONE)
            viewBinding.commentLayout.root.setVisibility(View.GONE)
            keepScreenOn(true)
        }
        viewBinding.commentMask.setOnClickListener { viewBinding.commentLayout.ivClose.performClick() }
        viewBinding.commentLayout.tvInput.setOnClickListener(ActionBarClickListener(this, 0))
        viewBinding.ivMore.setOnClickListener(ActionBarClickListener(this, 3))
        viewBinding.tvSend.setOnClickListener {
            viewModel.sendComment(data.id, viewBinding.etComment.text.toString())
        }
        viewBinding.tvAddCollection.setOnClickListener { showComments() }
        val commentRefresh = viewBinding.commentLayout.refreshLayout
        // Pull-to-refresh reloads the first page (true); load-more requests the next one (false).
        commentRefresh.setOnRefreshListener {
            viewModel.loadComments(data.id, true)
        }
        commentRefresh.setOnLoadMoreListener {
            viewModel.loadComments(data.id, false)
        }
        viewBinding.llLike.setOnClickListener(ActionBarClickListener(this, 1))
        viewBinding.heartLayout.setOnDoubleClickListener(BrivovanDetailListener(this, 0))
        viewBinding.ivAvatar.setOnClickListener(BackAndUserHomeClickListener(this, 1))
        viewBinding.tvAuthor.setOnClickListener(ProfileAndCommentClickListener(this, 0))

        viewBinding.rvLike.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // When the horizontal liker list cannot scroll further right, the next page is requested;
        // onScrolled fires for each scroll step at the end, so the request can repeat.
        viewBinding.rvLike.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollHorizontally(1)) {
                    viewModel.loadCommentPage(data.id, false)
                }
            }
        })
        tagAdapter = LikeAdapter(UserClickAction(this))
        viewBinding.rvLike.setAdapter(tagAdapter)
        viewBinding.tvFollow.setOnClickListener(ActionBarClickListener(this, 2))
        viewBinding.tagContainer.setOnTagClickListener(ActivityTagClickListener(this))
        // Opens the owner's collection list with a copy of the current collections.
        viewBinding.llCollection.setOnClickListener { CollectionListsActivity.launch(this, data.userid, data.author, data.id, ArrayList(data.collections), CollectionListsActivity.CollectionType.LIST) }
        viewBinding.ivWorks.setOnLongClickListener(EditLongClickListener(this, 2))
        viewBinding.llShare.setOnClickListener(VideoAndShareClickListener(this, 1))

        viewModel.loginStatusLiveData.observe(this, DetailDataObserver(this, 3))
        viewModel.hasLikedLiveData.observe(this, BrivovanDetailCallback(this, 3))
        viewModel.hasCollectedLiveData.observe(this, BrivovanDetailListener(this, 4))
        viewModel.commentStateLiveData.observe(this, BrivovanDetailListener(this, 0))
        // Results of the overflow menu: pin, unpin, recommend toggle, and the work's deletion.
        viewModel.toastEvent.observe(this, BrivovanDetailCallback(this, 2))
        viewModel.finishEvent.observe(this, BrivovanDetailListener(this, 3))
        viewModel.refreshEvent.observe(this, DetailDataObserver(this, 0))
        viewModel.replyStateLiveData.observe(this, BrivovanDetailCallback(this, 0))
        // countLiveData has two observers, here and below, so each emission ends both the refresh
        // and the load-more spinner.
        viewModel.countLiveData.observe(this) { viewBinding.commentLayout.refreshLayout.finishRefresh() }
        viewModel.commentsLiveData.observe(this, BrivovanDetailListener(this, 1))
        viewModel.usersLiveData.observe(this) { tagAdapter?.submitList(it.value) }
        viewModel.shareStateLiveData.observe(this) {
            val detail = it.value ?: return@observe
            activityList.clear()
            activityList.addAll(detail.activities)
            updateComments(detail.collectionList)
            // Tags list topic names first, then activity names; activityList holds the same
            // activities in the same order.
            viewBinding.tagContainer.tags = detail.topics.map { topic -> topic.name } + detail.activities.map { it.getName() }
            // on one's own work Follow stays hidden, as onResume left it
            viewBinding.tvFollow.visibility = if (detail.isFollow || App.getSpString("openId") == detail.userid) View.GONE else View.VISIBLE
            // A deep link or a message passes no owner (userid ""): title, media and author come here.
            if (data.userid.isEmpty()) {
                data.title = detail.title
                data.url = detail.url
                data.author = detail.author
                data.avatar = detail.avatar
                data.userid = detail.userid
                data.update = detail.update
                viewBinding.tvTitle.text = data.title
                loadMedia(data.url)
                Glide.with(viewBinding.ivAvatar).load(data.avatar).into(viewBinding.ivAvatar)
                viewBinding.tvAuthor.text = "@" + data.author
                viewBinding.tvNickname.text = "@" + data.author
                viewBinding.tvTime.text = RuntimeUtils.formatDateTime(data.update)
            }
        }
        viewModel.toastMessage.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        viewModel.likeCount.observe(this, DetailEventObserver(this, 0))
        viewModel.countLiveData.observe(this) { viewBinding.commentLayout.refreshLayout.finishLoadMore() }
        viewModel.reportStateLiveData.observe(this) { progressDialog?.dismiss() }
        // Keeps data.permission current, and onItemSelected compares against it.
        viewModel.permissionLiveData.observe(this) { data.permission = it }
        viewModel.followStateLiveData.observe(this) { if (it.state == 2) viewBinding.etComment.setText("") }
        // Each emission clears the comment the menu actions would act on.
        viewModel.detailStateLiveData.observe(this) { selectedComment = null }
        // Loads the first page of comments and the first page of likers.
        viewModel.loadComments(data.id, true)
        viewModel.loadCommentPage(data.id, true)
        initMoreMenu()

        try {
            MobclickAgent.onEvent(App.getApp(), "sw_brivovan_detail")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters before teardown so no EventBus event reaches the released views, and stops the
     * updater before releasing the player so the loop never polls a released view.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        progressDialog?.dismiss()
        stopProgressUpdates()
        viewBinding.videoWorks.release()
        viewBinding.loadingView.cancelAnimation()
        super.onDestroy()
    }

    /**
     * Reuses this instance for another work: replaces data and repeats the header, media, loading
     * and request steps of onCreate. Tags, collections and lists are refreshed by the observers
     * registered there. A missing "data" extra throws, just as it does in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        //获取传递过来的花吧对象
        data = intent.getSerializableExtra("data") as BrivovanListsResp.Brivovan

        viewBinding.tvTitle.text = data.title
        // -- 视频区域回调
        initVideoListener()
        // -- 视频进度监听
        initSeekBar()
        startLoadingTimeout()
        loadMedia(data.url)
        Glide.with(viewBinding.ivAvatar)
            .load(data.avatar)
            .into(viewBinding.ivAvatar)
        viewBinding.tvAuthor.text = "@" + data.author
        viewBinding.tvNickname.text = "@" + data.author
        viewBinding.tvTime.text = RuntimeUtils.formatDateTime(data.update)
        // Seeds the like count from the new item, as onCreate does, before loadBrivovanInfo
        // answers.
        viewModel.likeCount.value = data.like
        viewModel.loadComments(data.id, true)
        viewModel.loadCommentPage(data.id, true)
        viewModel.loadBrivovanInfo(data.id)
        initMoreMenu()
        try {
            MobclickAgent.onEvent(App.getApp(), "sw_brivovan_detail")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only MP4 mode has playback to pause; containerResume is cleared before pause is called.
     */
    override fun onPause() {
        super.onPause()
        if (videoMode == 2) {
            val view = viewBinding.videoWorks
            view.containerResume = false
            view.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Like state is queried again on every resume; Follow is hidden on one's own work, and MP4
        // playback resumes.
        viewModel.checkLikeState(data.id)
        if (App.getSpString("openId") == data.userid) {
            //移除自己的跟随
            viewBinding.tvFollow.visibility = View.GONE
        }

        if (videoMode == 2) {
            viewBinding.videoWorks.resume()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollwStateChange(followState: FollowState) {
        // Only events about this work's owner change tvFollow: it is hidden when followed and
        // shown otherwise.
        if (followState.openId == data.userid) {
            if (followState.isFollow) {
                viewBinding.tvFollow.visibility = View.GONE
            } else {
                viewBinding.tvFollow.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        // While the comment sheet is open, Back only closes it through ivClose.
        if (viewBinding.commentMask.visibility == View.VISIBLE) {
            viewBinding.commentLayout.ivClose.performClick()
            return
        }

        //刷新列表
        val replyCount = viewModel.countLiveData.value?.value ?: 0
        // A missing count gives 0, and negative values are raised to 0; for example, -1 becomes 0.
        val minReplyCount = Math.max(replyCount, 0)
        val likeCount = viewModel.likeCount.value ?: 0

        // Reports the id, like count, comment count and the boolean from loginStatusLiveData so
        // other screens can update their entry before this one finishes.
        EventBus.getDefault().post(
            BrivovanChangeEvent(
                data.id, likeCount, minReplyCount, viewModel.loginStatusLiveData.value?.value == true
            )
        )
        finish()
    }
}

/*
 * Same upload flow as the avatar frame screen, run for comment frames with GifExporter as the view
 * model and prepareFramesCoroutine as the background step. onCreate builds the layout with an
 * extra hint for the second input field, wires the click listeners, and registers the title,
 * finish, message, generate and exportError observers. Only then does it set the title and launch
 * the preparation on the IO dispatcher, so results and errors reach the UI only through those
 * observers.
 */
package cn.bririlia.animmaker.page.edit.upload_comment_frame

import ai.task.ClickDispatcher
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.basevm.ProfileState
import app.callback.CallbackRouter
import app.click.IndexedClickListener
import app.collection.callback.CallbackDispatcher
import app.collection.callback.CallbackDispatcher2
import app.drawing2.ClickHandler
import app.dialog3.SingleButtonDialog
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import com.shehuan.nicedialog.BaseNiceDialog
import createvideo.SaveFailListener
import dialog.ConfirmDialog
import gif.export.GifExporter
import gif.export.prepareFramesCoroutine
import gif.export.UploadCommentFrameCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.LikeClickListener
import ui.binding.PanelBinding

class UploadCommentFrameActivity :
    ProfileState(),
    SingleButtonDialog.ButtonClick {
    /**
     * Lazily read and non-null asserted; a missing "params_project" extra throws when the hint is
     * first computed in onCreate.
     */
    val project by lazy { intent.getParcelableExtra<ProjectBean>("params_project")!! }
    val viewModel by viewModels<GifExporter>()
    /**
     * Holds the inflated layout; it is valid only after onCreate assigns it.
     */
    lateinit var binding: PanelBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //清除状态栏浅色模式标志
        val uiOpt = window.decorView.systemUiVisibility
        // Clears only the 0x00002000 bit and leaves every other visibility flag as it was.
        val newUiOpt: Int = uiOpt and 0x00002000.inv()
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = newUiOpt
        binding = PanelBinding.inflate(layoutInflater).apply {
            //导航栏
            contentBinding.titleText.setText(R.string.queding)
            contentBinding.listView.setOnClickListener(ClickHandler(this@UploadCommentFrameActivity, 5))
            contentBinding.imageView.setImageResource(R.drawable.back_icon)
            contentBinding.contentBinding.visibility = View.VISIBLE
            contentBinding.contentBinding.setOnClickListener(ClickDispatcher(this@UploadCommentFrameActivity, 8))
            // Uses the same rule as the avatar screen: a frame count of 0 or 1 gives 4, and 2 or
            // more gives 8.
            inputLayout.hint =
                if (project.frames.size <= 1) getString(R.string.input_avatar_frame_name_hint, 4)
                else getString(R.string.input_avatar_frame_name_hint, 8)
            // The second field is the frame's price in coins (uploadCommentFrame's price).
            secondInputField.setHint(R.string.comment_frame_price_hint)
            subtitleText.setOnClickListener(IndexedClickListener(this@UploadCommentFrameActivity, 8))
            titleText.setOnClickListener(LikeClickListener(this@UploadCommentFrameActivity, 12))
        }
        // This call comes after apply, so every view is configured before the layout is attached.
        setContentView(binding.root)
        viewModel.titleLiveData.observe(this, UploadCommentFrameCallback(this, 0))
        viewModel.finishLiveData.observe(this, CallbackDispatcher(this, 20))
        viewModel.messageLiveData.observe(this, CallbackDispatcher2(this, 20))
        viewModel.generateDone.observe(this, CallbackRouter(this, 16))
        // Errors from the export reach the screen only through this observer, and only while the
        // activity is at least started.
        viewModel.exportError.observe(this, UploadCommentFrameCallback(this, 1))
        //后台准备项目数据
        viewModel.titleLiveData.value = App.app.getString(2131821508)
        // Passes the same view model that the observers above watch, so values it publishes there
        // reach those observers.
        viewModel.viewModelScope.launch(Dispatchers.IO) { prepareFramesCoroutine(project, viewModel) }
    }


    /** The storage permission for saving was denied: offers the app's settings page. */
    override fun showPermissionDenied() {
        val dialog = ConfirmDialog()
        dialog.setTitleText(resources.getString(2131821801))
        dialog.setContentText(resources.getString(2131821557))
        dialog.setCancelText(resources.getString(2131820810))
        dialog.setConfirmText(resources.getString(2131821738))
        dialog.setOnButtonClickListener(SaveFailListener(dialog))
        // This is pixel rounding of 15dp; at density 2.75, 41.75 truncates to 41.
        dialog.horizontalMargin = (App.context.resources.displayMetrics.density * 15f + 0.5f).toInt()
        dialog.show(supportFragmentManager, "saveFail")
    }

    override fun onConfirm(dialog: BaseNiceDialog) {
        // Only the "upload_avatar_frame_success" tag triggers onBackPressed; all other tags are
        // ignored.
        when (dialog.tag) {
            "upload_avatar_frame_success" -> onBackPressed()
            else -> {}
        }
    }

    companion object {
        const val INIT_TRIGGER = 0
        const val DEFAULT_FLAG = 0
    }
}

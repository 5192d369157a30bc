/*
 * Shows an upload screen for a project passed in through the intent and starts preparing that
 * project in the background. onCreate first clears one status-bar flag, then builds the layout and
 * its click listeners. It registers observers on the view model's LiveData before setting a title
 * and launching prepareProject, so whatever that work publishes returns through those observers.
 * onConfirm closes the screen only for the dialog tagged "upload_avatar_frame_success".
 */
package cn.bririlia.animmaker.page.edit.upload_avatar_frame

import ai.task.ClickDispatcher
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.avatar.AvatarFrameCallback
import app.avatar.prepareProject
import app.avatar.UploadAvatarFrameViewModel
import app.basevm.ProfileState
import app.callback.CallbackRouter
import app.callback.SwitchCallback
import app.click.IndexedClickListener
import app.collection.callback.CallbackDispatcher
import app.drawing2.ClickHandler
import app.dialog3.SingleButtonDialog
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import com.bumptech.glide.Glide
import com.shehuan.nicedialog.BaseNiceDialog
import createvideo.SaveFailListener
import dialog.ConfirmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.LikeClickListener
import ui.binding.PanelBinding

class UploadAvatarFrameActivity : ProfileState(), SingleButtonDialog.ButtonClick {
    /**
     * Read on first access, which is the hint setup in onCreate. The `!!` throws if the intent has
     * no ProjectBean under "params_project", so every caller must supply one.
     */
    val project by lazy { intent.getParcelableExtra<ProjectBean>("params_project")!! }
    val viewModel by viewModels<UploadAvatarFrameViewModel>()
    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PanelBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //清除状态栏浅色模式标志
        val uiOpt = window.decorView.systemUiVisibility
        // inv() gives a mask with only that bit cleared, so AND drops that flag and keeps every
        // other one: 0x2400 becomes 0x0400.
        val newUiOpt: Int = uiOpt and 0x00002000.inv()
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = newUiOpt
        binding = PanelBinding.inflate(layoutInflater).apply {
            //导航栏
            contentBinding.titleText.setText(R.string.queding)
            contentBinding.listView.setOnClickListener(LikeClickListener(this@UploadAvatarFrameActivity, 11))
            contentBinding.imageView.setImageResource(R.drawable.back_icon)
            contentBinding.contentBinding.visibility = View.VISIBLE
            contentBinding.contentBinding.setOnClickListener(ClickHandler(this@UploadAvatarFrameActivity, 4))
            //加载头像
            Glide.with(this@UploadAvatarFrameActivity)
                .asDrawable()
                .load(App.buildText("avatar"))
                .placeholder(R.mipmap.error_image)
                .into(avatarImage)
            // A project with zero or one frame formats the hint with 4, and any larger one with 8;
            // for example, three frames give 8.
            inputLayout.hint =
                if (project.frames.size <= 1) getString(R.string.input_avatar_frame_name_hint, 4)
                else getString(R.string.input_avatar_frame_name_hint, 8)
            subtitleText.setOnClickListener(ClickDispatcher(this@UploadAvatarFrameActivity, 7))
            titleText.setOnClickListener(IndexedClickListener(this@UploadAvatarFrameActivity, 7))
        }
        setContentView(binding.root)
        // Each observer uses this activity as its LifecycleOwner, so updates arrive only while it
        // is started, and the observers are removed on destroy.
        viewModel.titleLiveData.observe(this, AvatarFrameCallback(this, 0))
        viewModel.finishLiveData.observe(this, CallbackRouter(this, 15))
        viewModel.messageLiveData.observe(this, SwitchCallback(this, 15))
        viewModel.generateDone.observe(this, CallbackDispatcher(this, 18))
        viewModel.prepareDone.observe(this, AvatarFrameCallback(this, 1))
        //后台准备项目数据
        viewModel.titleLiveData.value = App.app.getString(2131821508)
        // Runs on the IO dispatcher in viewModelScope, so the work survives activity recreation
        // and is cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch(Dispatchers.IO) { prepareProject(project, viewModel) }
    }

    /** The storage permission for saving was denied: offers the app's settings page. */
    fun onPermissionDenied() {
        val dialog = ConfirmDialog()
        dialog.setTitleText(resources.getString(2131821801))
        dialog.setContentText(resources.getString(2131821557))
        dialog.setCancelText(resources.getString(2131820810))
        dialog.setConfirmText(resources.getString(2131821738))
        dialog.setOnButtonClickListener(SaveFailListener(dialog))
        // Converts 15dp to pixels, with +0.5 rounding before toInt truncates; at density 3.0, 45.5
        // becomes 45.
        dialog.horizontalMargin = (App.context.resources.displayMetrics.density * 15f + 0.5f).toInt()
        dialog.show(supportFragmentManager, "saveFail")
    }

    override fun onConfirm(dialog: BaseNiceDialog) {
        // Any other tag, including "saveFail", falls to the empty branch and does nothing.
        when (dialog.tag) {
            "upload_avatar_frame_success" -> onBackPressed()
            else -> {}
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

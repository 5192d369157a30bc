/*
 * Shows an upgrade dialog for the UpgradeInfo passed in the fragment arguments and runs an APK
 * download through UpdateAppService. The service reports back by broadcast: DownloadReceiver feeds
 * each progress value into UpgradeViewModel, and the LiveData observers set up in onViewCreated
 * receive the resulting status and progress. The receiver is registered in onCreateView before any
 * download can start and is unregistered in onDestroyView. PermissionCallback also calls
 * startDownload once permissions are granted.
 */
package app.upgrade

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy

import app.create.project.ClickHandler as ProjectClickHandler
import app.dispatch.CallbackDispatcher
import app.dispatch.DispatchListener
import app.drawing2.ClickHandler
import app.brivovan.list2.ActionHandler
import app.mine.ActionCallback

import ai.task.ClickDispatcher

import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.UpgradeInfo
import cn.bririlia.animmaker.upgrade.UpdateAppService

import org.raphets.roundimageview.RoundImageView

import ui.binding.StatusBinding

import androidx.viewbinding.ViewBindings

import java.io.File

class UpgradeDialogFragment : DialogFragment() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: StatusBinding
    /**
     * Read on first access; requireArguments throws IllegalStateException when the fragment has no
     * arguments, and the safe cast gives null when the key is absent or holds another Parcelable
     * type.
     */
    val upgradeInfo: UpgradeInfo? by lazy {
        requireArguments().getParcelable<Parcelable>("upgrade_info_param") as? UpgradeInfo
    }

    /**
     * Scoped to this fragment's own ViewModelStore, so the state lives as long as the fragment and
     * is not shared with the activity.
     */
    val viewModel by createViewModelLazy(UpgradeViewModel::class, { viewModelStore })

    /**
     * A single instance serves both actions, so both registrations and the one unregistration
     * refer to the same object.
     */
    private val downloadReceiver = DownloadReceiver()
    var lastProgress = -1

    inner class DownloadReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Intents with any other action, or a null intent, are ignored.
            when (intent?.action) {
                "action_download" -> {
                    // A missing extra reads as 0; setProgress treats negative values as failure
                    // and 100 or more as finished.
                    val progress = intent!!.getIntExtra("KEY_DOWNLOAD_PROGRESS", 0)
                    viewModel.setProgress(progress)
                }
                "action_re_download" -> startDownload()
            }
        }
    }

    private fun registerReceiver() {
        //注册下载广播
        ContextCompat.registerReceiver(
                requireContext(), downloadReceiver, IntentFilter("action_download"),
                ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // This registration uses the same receiver as the first, and the single unregisterReceiver
        // call in onDestroyView removes both filters at once.
        ContextCompat.registerReceiver(
                requireContext(), downloadReceiver, IntentFilter("action_re_download"),
                ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    fun startDownload() {
        val downloadUrl = viewModel.downloadUrl
        // This builds the same path from the URL and version name that onViewCreated checks, so a
        // finished file is found there when the dialog opens again.
        val apkPath = viewModel.getApkPath(downloadUrl, viewModel.versionName)
        val context = requireContext()
        //开启Service下载APK
        val intent = Intent(context, UpdateAppService::class.java).apply {
            putExtra("url", downloadUrl)
            putExtra("local_path", apkPath)
        }
        // The service receives the target path, so the file it writes lands where getApkPath
        // points.
        context.startService(intent)
        // Moves status to 1 and progress to 0 at once, before the first progress broadcast
        // arrives.
        viewModel.setProgress(0)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Clears the default window background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Registered on each view creation to match the unregistration in onDestroyView.
        registerReceiver()
        return inflater.inflate(R.layout.fragment_upgrade_dialog, container, false)
    }

    // The dialog spans the screen's width, so its words show whole.
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        // Runs before super while the fragment is still attached; requireContext throws if it is
        // not.
        requireContext().unregisterReceiver(downloadReceiver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the layout by hand and fails on the first required view that is missing
        fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val firstTextView = ViewBindings.findChildViewById<TextView>(view, 2131296511)
                ?: throw missingView(2131296511)
        val secondTextView = ViewBindings.findChildViewById<TextView>(view, 2131296512)
                ?: throw missingView(2131296512)
        val firstFrameLayout = ViewBindings.findChildViewById<FrameLayout>(view, 2131296557)
                ?: throw missingView(2131296557)
        val thirdTextView = ViewBindings.findChildViewById<TextView>(view, 2131296570)
                ?: throw missingView(2131296570)
        val fourthTextView = ViewBindings.findChildViewById<TextView>(view, 2131296611)
                ?: throw missingView(2131296611)
        val secondFrameLayout = ViewBindings.findChildViewById<FrameLayout>(view, 2131296618)
                ?: throw missingView(2131296618)
        val cancelImage = ViewBindings.findChildViewById<ImageView>(view, 2131296898)
                ?: throw missingView(2131296898)
        val roundImageView = ViewBindings.findChildViewById<RoundImageView>(view, 2131296899)
                ?: throw missingView(2131296899)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131297213)
                ?: throw missingView(2131297213)
        val fifthTextView = ViewBindings.findChildViewById<TextView>(view, 2131297674)
                ?: throw missingView(2131297674)
        val sixthTextView = ViewBindings.findChildViewById<TextView>(view, 2131297682)
                ?: throw missingView(2131297682)
        val seventhTextView = ViewBindings.findChildViewById<TextView>(view, 2131297683)
                ?: throw missingView(2131297683)
        val eighthTextView = ViewBindings.findChildViewById<TextView>(view, 2131297684)
                ?: throw missingView(2131297684)
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        viewBinding = StatusBinding(
                view as ConstraintLayout, firstTextView, secondTextView, firstFrameLayout,
                thirdTextView, fourthTextView, secondFrameLayout, cancelImage, roundImageView,
                progressBar, fifthTextView, sixthTextView, seventhTextView, eighthTextView
        )
        cancelImage.setOnClickListener(UpgradeClickListener(this, 0))
        // For example, newVersionName "2.1.0" with newVersion 210 shows "V2.1.0(210)".
        viewBinding.versionCode.text = "V${upgradeInfo?.newVersionName}(${upgradeInfo?.newVersion})"
        viewBinding.description.text = upgradeInfo?.description ?: ""
        viewBinding.installCancel.setOnClickListener(
                ClickHandler(
                        this,
                        20
                )
        )
        viewBinding.reDownload.setOnClickListener(ClickDispatcher(this, 23))
        viewBinding.install.setOnClickListener(ProjectClickHandler(this, 26))
        viewBinding.start.setOnClickListener(UpgradeClickListener(this, 1))
        //监听数据
        viewModel.messages.observe(this, ActionCallback(this, 27))
        viewModel.statusLiveData.observe(this, CallbackDispatcher(this, 27))
        viewModel.upgradeState.observe(this, DispatchListener(this, 25))
        viewModel.progressLiveData.observe(this, ActionHandler(this, 25))
        // Skipped when there is no UpgradeInfo or no URL, which leaves both download fields and
        // the initial status unset.
        upgradeInfo?.downloadUrl?.let {
            //如果本地有此apk，直接完成状态
            viewModel.downloadUrl = it
            viewModel.versionName = upgradeInfo?.newVersionName ?: ""
            // Only URLs ending in ".apk" set an initial status; any other URL leaves it unset
            // until a download starts.
            if (it.endsWith(".apk")) {
                // For example, if the file from an earlier run is still present the status becomes
                // 3; otherwise it becomes 0.
                if (File(viewModel.getApkPath(it, viewModel.versionName)).exists()) {
                    viewModel.statusLiveData.setValue(3)
                } else {
                    viewModel.statusLiveData.setValue(0)
                }
            }
        }
    }
}

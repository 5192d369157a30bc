/*
 * Shows and edits the signed-in user's profile: onCreate inflates the layout, wires each row and
 * button to small listener objects keyed by an integer index, observes the ProductViewModel's
 * LiveData and then asks it to load the profile. Changing the avatar runs as a chain. A
 * TwoButtonDialog left click checks the coin balance and storage permission, and the album picker
 * returns under request code 1000. The chosen photo then goes to a square crop screen, and the
 * crop result under 203 is uploaded through the API while view model actions report progress.
 * EventBus registration spans onCreate to onDestroy so a phone-binding message refreshes the
 * masked number, and onResume reloads avatar, frame, name and profile text each time the screen
 * returns.
 */
package cn.bririlia.animmaker.page.mine.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import app.api.UnsafeSslConfig
import app.api.AnimApi
import app.api.GlideImageLoader
import app.api.LoginManager
import app.basevm.PointsErrorConsumer
import app.basevm.PointsEventConsumer
import app.basevm.ProfileState
import app.brush.preset.CurveEvaluator
import app.brush10.AppSettings
import app.dialog3.TwoButtonDialog
import app.dispatch.CallbackDispatcher
import app.editor.viewmodel.AvatarOrCustomClickListener
import app.editor.viewmodel.AvatarResultHandler
import app.editor.viewmodel.AvatarUploadAction
import app.editor.viewmodel.BackRebindStoreClickListener
import app.editor.viewmodel.ColorResultHandler
import app.editor.viewmodel.LoadSuccessAction
import app.editor.viewmodel.NicknameOrColorClickListener
import app.editor.viewmodel.ProductViewModel
import app.editor.viewmodel.ProfileOrColorClickListener
import app.editor.viewmodel.ProfileValueObserver
import app.editor.viewmodel.ProgressToastAction
import app.editor.viewmodel.ResetAction
import app.events.AuthMode
import app.image.request.ImageRequestFactory
import app.message2.BindPhoneNumberSuccessMessage
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import io.reactivex.rxjava3.schedulers.Schedulers
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.bindphone.BindPhoneNumberActivity
import cn.bririlia.animmaker.page.point.GetShoubiActivity
import com.huantansheng.easyphotos.setting.Setting
import com.hjq.permissions.OnPermissionCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import theme.ThemeUtils
import util.ToastUtil
import ui.binding.ProfileBinding

import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.umeng.analytics.MobclickAgent

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.hjq.permissions.XXPermissions

/**
 * Implements TwoButtonDialog.ButtonClick so the dialogs it shows report back to onLeftClick, which
 * tells them apart by their tags change_avatar_dialog and rebind_phone_dialog.
 */
class ProfileActivity : ProfileState(), TwoButtonDialog.ButtonClick {

    /**
     * Assigned in onCreate before setContentView; onResume and onBindPhoneNumberSuccess read it,
     * so both rely on onCreate having already run.
     */
    lateinit var viewBinding: ProfileBinding

    /**
     * Scoped to this activity by the viewModels delegate, so it survives configuration changes and
     * is the same instance the listener and observer objects reach through this activity.
     */
    val viewModel by viewModels<ProductViewModel>()
    /**
     * Activity result launchers must be registered before the activity reaches STARTED, which is
     * why both are property initializers; each handler is given this activity to act on the
     * returned result.
     */
    val avatarLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AvatarResultHandler(this) as ActivityResultCallback<ActivityResult>)
    val colorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ColorResultHandler(this) as ActivityResultCallback<ActivityResult>)

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Turns a pipe-separated list of color strings into a background. Empty text keeps the primary
     * color, and each part goes through Color.parseColor, with any part that fails falling back to
     * the primary color. For example, "#FF0000|#0000FF" yields a red-to-blue left-to-right
     * GradientDrawable, "#00FF00" a flat green ColorDrawable, and "#FF0000|" a red-to-primary
     * gradient, because the empty trailing part fails to parse.
     */
    fun createBackground(backgroundColor: String): Drawable {
        val baseColor = ContextCompat.getColor(this, R.color.colorPrimary)
        val colors: MutableList<Int> = mutableListOf(baseColor)
        if (backgroundColor.isNotEmpty()) {
            val parts = backgroundColor.split("|")
            colors.clear()
            colors.addAll(parts.map {
                try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    getColor(R.color.colorPrimary)
                }
            })
        }
        // colors is never empty here, since split returns at least one part, so colors[0] always
        // exists; two or more colors give a gradient.
        return if (colors.size > 1) GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            colors.toIntArray()
        ) else ColorDrawable(colors[0])
    }

    /**
     * Reports a coin change of [points] (negative when spent) under [scene]. PointsEventConsumer
     * caches and broadcasts the new balance; PointsErrorConsumer toasts a failure.
     */
    fun updateProfile(points: Int, isGain: Boolean, scene: String) {
        completeTask(points, isGain, scene)
    }

    /** A restricted account may not edit its profile; the user is told so. */
    fun showForbidden() {
        ToastUtil.show(R.string.user_forbidden)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered so onBindPhoneNumberSuccess receives messages; onDestroy unregisters, and the
        // pair must stay matched or the default bus keeps a reference to a destroyed activity.
        EventBus.getDefault().register(this)

        // Outside dark mode the light status bar flag is set so icons stay readable, and in dark
        // mode it is cleared; other existing flags are kept. The deprecated systemUiVisibility API
        // is why onCreate suppresses deprecation warnings.
        var flags = window.decorView.systemUiVisibility
        flags = if (!ThemeUtils.isDarkMode(this)) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = flags

        viewBinding = ProfileBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.content.titleText.setText(R.string.title_profile)
        // The same listener classes are reused with index 0 for the rows and 1 or 2 for the
        // buttons below, so the integer selects which behavior each instance runs; keep that
        // pairing when adding views.
        viewBinding.content.backButton.setOnClickListener(BackRebindStoreClickListener(this, 0))

        viewBinding.profileRow.setOnClickListener(ProfileOrColorClickListener(this, 0))

        viewBinding.nicknameRow.setOnClickListener(NicknameOrColorClickListener(this, 0))

        viewBinding.avatarRow.setOnClickListener(AvatarOrCustomClickListener(this, 0))

        if (LoginManager.getPhoneNumber().isEmpty()) {
            viewBinding.phoneText.setText(R.string.not_bind_phone_number)
        } else {
            // Needs at least 7 characters, or replaceRange throws. The characters at index 3..6
            // become "****", e.g. "13812345678" becomes "138****5678".
            viewBinding.phoneText.text = LoginManager.getPhoneNumber().replaceRange(3, 7, "****")
        }

        viewBinding.backButton.setOnClickListener(BackRebindStoreClickListener(this, 1))
        viewBinding.profileColor.setOnClickListener(ProfileOrColorClickListener(this, 1))
        viewBinding.nicknameColor.setOnClickListener(NicknameOrColorClickListener(this, 1))
        viewBinding.avatarCustom.setOnClickListener(AvatarOrCustomClickListener(this, 1))
        viewBinding.rebindButton.setOnClickListener(BackRebindStoreClickListener(this, 2))

        viewModel.titleLiveData.observe(this, ProfileValueObserver(this, 0))

        viewModel.finishLiveData.observe(this, CallbackDispatcher(this, 9))

        viewModel.avatarData.observe(this, AvatarResultHandler(this))

        viewModel.stateData.observe(this, ColorResultHandler(this))

        viewModel.pointCostData.observe(this, ProfileValueObserver(this, 1))

        // Called after every observer is attached, so the values it posts reach them; the
        // observers are bound to this activity's lifecycle and stop when it is destroyed.
        viewModel.loadInfo()

        // Analytics errors are caught and printed, so a failure reporting the page view never
        // stops the screen from opening.
        try {
            MobclickAgent.onEvent(App.app, "sw_profile")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            // Photos picked from the album
            val resultPhotos: ArrayList<Photo>? = data?.getParcelableArrayListExtra("keyOfEasyPhotosResult")
            // Only the first picked photo is used. It is cropped to a 1:1 ratio with guidelines,
            // requested at 120 by 120 pixels and saved as PNG at quality 100, and the crop screen
            // answers under request code 203.
            if (resultPhotos != null && resultPhotos.isNotEmpty()) {
                CropImage.activity(resultPhotos[0].uri)
                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                    .setOutputCompressQuality(100)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(1, 1)
                    .setRequestedSize(120, 120)
                    .start(this)
            }
        } else if (requestCode == 203) {
            // Result of the crop screen; 204 means cropping failed
            val result = CropImage.getActivityResult(data)
            // Any other result code, such as a cancelled crop, does nothing.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    this.showProgress(getString(R.string.uploading))
                    val path = result.uri.path!!
                    val uploadAction = LoadSuccessAction(viewModel)
                    val resetAction = ResetAction(viewModel)
                    val progressToastAction = ProgressToastAction(viewModel)
                    val file = File(path)
                    val apiService = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                    // Upload takes two steps. prepareUpload is called with only the file's name,
                    // and AvatarUploadAction then receives its result together with the file and
                    // the view model actions, while the CallbackDispatcher receives any error.
                    // Network work runs on the io scheduler, and callbacks return on the main
                    // thread, where views and the view model can be touched.
                    apiService.prepareUpload(file.name)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            AvatarUploadAction(file, resetAction, uploadAction, progressToastAction),
                            CallbackDispatcher(progressToastAction, 10)
                        )
                }
                204 -> {
                    ToastUtil.show(R.string.crop_failed)
                }
            }
        }
    }

    override fun onRightClick(dialog: DialogFragment) {

    }

    /**
     * Dialogs are told apart only by the tag they were shown with; an unknown tag does nothing.
     */
    override fun onLeftClick(dialog: DialogFragment) {
        when (dialog.tag) {
            "change_avatar_dialog" -> {
                // With fewer than 6 coins, the picker is not offered and GetShoubiActivity opens instead.
                if (CurveEvaluator.balance >= 6) {
                    // Storage write permission is requested before the picker opens; on denial the
                    // inherited permission-denied message is shown and the flow stops.
                    val permissionRequest = XXPermissions.with(this)
                    permissionRequest.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    permissionRequest.request(object : OnPermissionCallback {
                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            this@ProfileActivity.showPermissionDenied()
                        }

                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            // The picker reads global Setting fields, so they are set before
                            // start. The camera is off and the picker's own cropping is off
                            // because cropping happens afterwards on the crop screen, and
                            // start(1000) sends the picked photos back to onActivityResult under
                            // request code 1000.
                            val imageRequest = ImageRequestFactory.createRequest(
                                this@ProfileActivity, false, false,
                                GlideImageLoader.getInstance()
                            )
                            Setting.isShowCamera = false
                            Setting.isCrop = false
                            Setting.fileProviderText = "com.bririlia.resumebuilder.fileprovider"
                            imageRequest.start(1000)
                        }
                    })
                } else {
                    ToastUtil.show(R.string.text_version_tip_1)
                    this.startActivity(Intent(this, GetShoubiActivity::class.java))
                }
            }
            "rebind_phone_dialog" -> {
                // The bind mode travels as the params_bind_type extra; a successful bind comes
                // back to this screen as BindPhoneNumberSuccessMessage.
                val authMode: AuthMode = AuthMode.BIND
                val intent = Intent(this, BindPhoneNumberActivity::class.java)
                intent.putExtra("params_bind_type", authMode)
                this.startActivity(intent)
            }
        }
    }

    /**
     * Delivered on the main thread so views can be set directly; it repeats the masking done in
     * onCreate so the shown number matches the one just bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindPhoneNumberSuccess(msg: BindPhoneNumberSuccessMessage) {
        if (LoginManager.getPhoneNumber().isEmpty()) {
            viewBinding.phoneText.setText(R.string.not_bind_phone_number)
        } else {
            viewBinding.phoneText.text = LoginManager.getPhoneNumber().replaceRange(
                3, 7,
                "****"
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Avatar, head frame, name and profile text are reloaded on every resume rather than once
        // in onCreate, so values changed while this screen was hidden show when the user returns.
        Glide.with(this).load(
            App.generateGlideURL("avatar")
        ).into(viewBinding.avatarImage)

        Glide.with(this).load(
            App.generateGlideURL("headFrame")
        ).into(viewBinding.headFrameImage)

        viewBinding.nameText.text =
            AppSettings.getInstance(App.app).getString("name")
        viewBinding.profileText.text =
            AppSettings.getInstance(App.app).getString("profile")
    }
}

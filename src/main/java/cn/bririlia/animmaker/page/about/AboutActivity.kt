/*
 * Builds the about screen. onCreate inflates the layout, gathers every required child view into
 * AboutBinding, tints the system bars for the current theme, and wires share, update, support and
 * logout click listeners. It then shows the theme mode and version and starts an upgrade-info
 * request whose result reaches the view model. As the dialog's button handler, the activity logs
 * out on the left button. onActivityResult chains a photo pick (request 10000) into CropActivity
 * (request 8888), and a successful crop into SyvirexActivity.
 */
package cn.bririlia.animmaker.page.about

import about.actions.AboutLogoutClickListener
import about.actions.AboutShareClickListener
import about.actions.AboutSupportClickListener
import about.actions.AboutUpdateClickListener
import about.actions.UpgradeViewModel
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.api.AnimApi
import app.api.LoginManager
import app.brush10.AppSettings
import app.callback.CallbackRouter
import app.callback.SwitchCallback
import app.dialog3.TwoButtonDialog
import app.events.LogoutEvent
import app.api.UnsafeSslConfig
import app.rx.ErrorConsumer
import theme.ThemeUtils
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.CropData
import cn.bririlia.animmaker.page.crop.CropActivity
import cn.bririlia.animmaker.page.syvirex.SyvirexActivity
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.umeng.analytics.MobclickAgent
import ui.binding.AboutBinding
import ui.binding.ContentBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import androidx.viewbinding.ViewBindings

class AboutActivity : AppCompatActivity(), TwoButtonDialog.ButtonClick {

    /**
     * Assigned only in onCreate, so calling updateThemeText or any other reader before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: AboutBinding

    @JvmField var startTime: Long = 0
    @JvmField var counter: Int = 0
    /**
     * Created lazily and scoped to this activity, so it survives configuration changes. It is both
     * the observed source of upgradeEvent and the target the upgrade-info response is routed to.
     */
    val viewModel: UpgradeViewModel by viewModels()

    /**
     * Order matters: the stored login is cleared before LogoutEvent goes out on the default
     * EventBus, and only then is the screen closed through onBackPressed.
     */
    override fun onLeftClick(dialog: DialogFragment) {
        LoginManager.logout()
        EventBus.getDefault().post(LogoutEvent())
        onBackPressed()
    }

    override fun onRightClick(dialog: DialogFragment) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached. The same root is later cast to
        // ConstraintLayout and given to setContentView, so a different root type fails with
        // ClassCastException.
        val root = layoutInflater.inflate(2131492892, null, false)
        // Every bound child view is required; the first missing one aborts with its resource name
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(id)
        )
        val updateItem = ViewBindings.findChildViewById(root, 2131296442) as AppCompatTextView? ?: missingView(2131296442)
        val supportButton = ViewBindings.findChildViewById(root, 2131296454) as AppCompatTextView? ?: missingView(2131296454)
        val logoutButton = ViewBindings.findChildViewById(root, 2131296480) as AppCompatTextView? ?: missingView(2131296480)
        val supportEntry = ViewBindings.findChildViewById(root, 2131296505) as AppCompatTextView? ?: missingView(2131296505)
        val updateButton = ViewBindings.findChildViewById(root, 2131296515) as AppCompatTextView? ?: missingView(2131296515)
        val logoutContainer = ViewBindings.findChildViewById(root, 2131296526) as TextView? ?: missingView(2131296526)
        val shareAction = ViewBindings.findChildViewById(root, 2131296556) as AppCompatTextView? ?: missingView(2131296556)
        val shareButton = ViewBindings.findChildViewById(root, 2131296594) as AppCompatTextView? ?: missingView(2131296594)
        val updateEntry = ViewBindings.findChildViewById(root, 2131296606) as AppCompatTextView? ?: missingView(2131296606)
        val logoutItem = ViewBindings.findChildViewById(root, 2131296614) as AppCompatTextView? ?: missingView(2131296614)
        val dividerView = ViewBindings.findChildViewById<View>(root, 2131296615) ?: missingView(2131296615)
        val supportItem = ViewBindings.findChildViewById(root, 2131296670) as TextView? ?: missingView(2131296670)
        val spacerView = ViewBindings.findChildViewById<View>(root, 2131297030) ?: missingView(2131297030)
        val contentView = ViewBindings.findChildViewById<View>(root, 2131297512) ?: missingView(2131297512)
        // The nested content area has its own binding, which supplies titleText and listView used
        // below.
        val content = ContentBinding.bind(contentView)
        val themeText = ViewBindings.findChildViewById(root, 2131297666) as TextView? ?: missingView(2131297666)
        val versionText = ViewBindings.findChildViewById(root, 2131297677) as TextView? ?: missingView(2131297677)
        // Arguments are positional and must follow AboutBinding's parameter order, otherwise views
        // of the same type are silently swapped.
        mViewBinding = AboutBinding(
            root as ConstraintLayout, updateItem, supportButton, logoutButton, supportEntry,
            updateButton, logoutContainer, shareAction, shareButton, updateEntry, logoutItem,
            dividerView, supportItem, spacerView, content, themeText, versionText
        )
        // Outside dark mode, the light-status-bar flag is OR-ed in so status icons draw dark on a
        // light bar. In dark mode, AND with the inverted flag clears just that bit and keeps the
        // other flags.
        window.decorView.systemUiVisibility = if (!ThemeUtils.isDarkMode(this@AboutActivity)) {
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.navigationBarColor = getColor(R.color.grass)
        setContentView(mViewBinding.root)
        mViewBinding.content.titleText.setText(R.string.about)
        (mViewBinding.content.listView as FrameLayout).setOnClickListener(AboutShareClickListener(this, DEFAULT_FLAG))
        mViewBinding.content.titleText.setOnClickListener(AboutShareClickListener(this, 1))
        // For example, a versionName of 2.3.1 shows v2.3.1. A null versionName would be
        // concatenated as vnull.
        mViewBinding.versionText.text =
            "v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName
        mViewBinding.versionText.setOnClickListener(AboutUpdateClickListener(this, 1))
        mViewBinding.supportItem.setOnClickListener(AboutSupportClickListener(this, 1))
        mViewBinding.logoutButton.setOnClickListener(AboutLogoutClickListener(this, 1))
        mViewBinding.shareButton.setOnClickListener(AboutShareClickListener(this, 2))
        mViewBinding.updateItem.setOnClickListener(AboutUpdateClickListener(this, 2))
        mViewBinding.supportButton.setOnClickListener(AboutSupportClickListener(this, 2))
        mViewBinding.logoutItem.setOnClickListener(AboutLogoutClickListener(this, 2))
        mViewBinding.shareAction.setOnClickListener(AboutShareClickListener(this, 3))
        mViewBinding.updateButton.setOnClickListener(AboutUpdateClickListener(this, DEFAULT_FLAG))
        mViewBinding.supportEntry.setOnClickListener(AboutSupportClickListener(this, DEFAULT_FLAG))
        // Must run after mViewBinding is assigned, because it reads themeText from the binding.
        updateThemeText()
        mViewBinding.updateEntry.setOnClickListener(AboutUpdateClickListener(this, 3))
        // The logout entry is only shown while a token is stored
        if (App.getPrefString("token").length > 0) {
            mViewBinding.logoutContainer.visibility = View.VISIBLE
        } else {
            mViewBinding.logoutContainer.visibility = View.GONE
        }
        mViewBinding.logoutContainer.setOnClickListener(AboutLogoutClickListener(this, DEFAULT_FLAG))
        // The observer is tied to this activity's lifecycle, so callbacks stop once the activity
        // is destroyed.
        viewModel.upgradeEvent.observe(this, SwitchCallback(this, 7))
        val upgradeViewModel = viewModel
        // subscribeOn(Schedulers.io()) runs the request off the main thread wherever it sits in
        // the chain. observeOn(mainThread) delivers the response to CallbackRouter on the main
        // thread, and failures go to ErrorConsumer.INSTANCE instead of crashing.
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).upgradeInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(CallbackRouter(upgradeViewModel, 9), ErrorConsumer.INSTANCE)
    }
    /**
     * Reports the sw_about event each time the screen resumes. Any exception from the analytics
     * call is printed and swallowed so resume still completes.
     */
    override fun onResume() {
        super.onResume()
        try {
            MobclickAgent.onEvent(App.getContext(), "sw_about")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAppMarket(showToast: Boolean) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + this.packageName)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            if (showToast) {
                Toast.makeText(this, R.string.open_in_app_store_tips, Toast.LENGTH_SHORT).show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun updateThemeText() {
        val themeText = mViewBinding.themeText
        // Called with the application context before the static getInt read; its return value is
        // not kept.
        AppSettings.getInstance(App.getContext())
        // The when names the mode ThemeModeSetter applies: 2 night, 0 follow system, 1 day.
        val settings = AppSettings.getInt("theme_mode", 0).coerceIn(0, 2)
        themeText.setText(
            when (settings) {
                2 -> {
                    R.string.theme_setting_night_mode
                }
                0 -> {
                    R.string.night_model_follow_system
                }
                else -> {
                    R.string.theme_setting_day_mode
                }
            }
        )
    }

    /** The installed version name, the one shown as "v…" under the title. */
    fun getVersionName(): String? = packageManager.getPackageInfo(packageName, 0).versionName

    /**
     * Sends the URI as EXTRA_STREAM with a generic image MIME type through a chooser. A null uri
     * is still put in the intent, and failure to start the chooser is only printed.
     */
    fun shareImage(uri: Uri?) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "image/*"
        try {
            startActivity(Intent.createChooser(shareIntent, "分享到"))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Checked before resultCode, so a cancelled pick also lands here. It then usually
            // arrives with null data, leaving photos null, and returns.
            requestCode == 10000 -> {
                val photos: ArrayList<Photo>? =
                    data?.getParcelableArrayListExtra("keyOfEasyPhotosResult")
                if (photos == null || photos.isEmpty()) {
                    return
                } else {
                    // Only the first photo is cropped; picking three photos still crops just
                    // photos[0].
                    val uri = photos[0].uri
                    val cropData = CropData(uri, 600)
                    val intent = Intent(this, CropActivity::class.java)
                    intent.putExtra("data", cropData)
                    startActivityForResult(intent, 8888)
                }
                return
            }
            // The crop result is used only when it is RESULT_OK. If image_uri is missing, the
            // method returns without opening SyvirexActivity.
            resultCode == Activity.RESULT_OK && requestCode == 8888 -> {
                val uri: Uri = data?.getParcelableExtra("image_uri") ?: return
                val intent = Intent(this, SyvirexActivity::class.java)
                intent.putExtra("uri", uri)
                startActivity(intent)
            }
            else -> {
                return
            }
        }
    }

    companion object {

        /**
         * The zero flag passed to the click listeners alongside the literal flags 1 to 3.
         */
        const val DEFAULT_FLAG = 0
    }
}

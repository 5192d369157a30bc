/*
 * Edits either the user's profile text or nickname, chosen by the serializable "edit_type" extra.
 * onCreate tints the status bar icons by night mode, logs an analytics event, and loads the stored
 * value into the text field with a length cap and hint. The dialog's left button uploads
 * currentText through the view model. The screen closes once the result LiveData holds a value, or
 * when a ShoubiBalanceRefreshMessage arrives on EventBus. That registration is made in onCreate
 * and removed in onDestroy.
 */
package cn.bririlia.animmaker.page.mine.profile.edit

import android.content.res.Configuration
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import app.basevm.ProfileState
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.umeng.analytics.MobclickAgent
import app.motion.ProfileEditBinding
import app.dialog3.TwoButtonDialog
import app.message2.ShoubiBalanceRefreshMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.profile.UserProfileViewModel
import app.brush10.AppSettings
import app.dispatch.CallbackDispatcher
import app.create.project.ClickHandler

class ProfileEditActivity : ProfileState(), TwoButtonDialog.ButtonClick {

    lateinit var viewBinding: ProfileEditBinding

    /**
     * Lazy, so the intent is read only on first use; the cast throws if the extra is absent or of
     * another type.
     */
    val editType by lazy {
        intent.getSerializableExtra("edit_type") as EditType
    }

    /**
     * Filled in onCreate from the stored setting; currentText is what onLeftClick uploads.
     */
    @JvmField var originalText = ""
    @JvmField var currentText = ""

    private val viewModel by viewModels<UserProfileViewModel>()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    enum class EditType {
        NICKNAME,
        PROFILE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered first so onRefreshShoubiBlance can be delivered; onDestroy undoes it.
        EventBus.getDefault().register(this)
        viewBinding = ProfileEditBinding.inflate(layoutInflater)
        val decor = window.decorView
        var newUiVisibility = decor.systemUiVisibility
        // Only UI_MODE_NIGHT_YES counts as dark, so an undefined night mode gets dark icons.
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val lightTheme = nightMode != Configuration.UI_MODE_NIGHT_YES
        // Dark status bar icons unless the night theme is active
        newUiVisibility = if (lightTheme) {
            newUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // The inverted mask clears only the light-status-bar bit and keeps every other flag.
            newUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decor.systemUiVisibility = newUiVisibility
        setContentView(viewBinding.root)

        try {
            // A failing analytics call is caught so it cannot abort onCreate before the listeners
            // are set.
            MobclickAgent.onEvent(App.getApp(), "sw_profile_edit")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        viewBinding.confirmText.setOnClickListener(ClickHandler(this, 18))
        viewBinding.contentBinding.listView.setOnClickListener {
            onBackPressed()
        }

        if (editType == EditType.PROFILE) {
            viewBinding.contentBinding.titleText.setText(R.string.string_personal_profile)
            viewBinding.editText.setText(AppSettings.getInstance(App.getApp()).getString("profile"))
            originalText = AppSettings.getInstance(App.getApp()).getString("profile")

            // The same limit is passed into the hint text: 100 here, 20 for the nickname.
            viewBinding.editText.filters = arrayOf(InputFilter.LengthFilter(100))
            viewBinding.editText.hint = getString(R.string.string_nickname_desc2, 100)
        } else {
            viewBinding.contentBinding.titleText.setText(R.string.string_personal_nickname)
            viewBinding.editText.setText(AppSettings.getInstance(App.getApp()).getString("name"))
            originalText = AppSettings.getInstance(App.getApp()).getString("name")

            viewBinding.editText.filters = arrayOf(InputFilter.LengthFilter(20))
            viewBinding.editText.hint = getString(R.string.string_nickname_desc, 20)
        }

        // A saved edit is stored and announced (ProfileChangedEvent) before the screen closes.
        viewModel.resultLiveData.observe(this, CallbackDispatcher(this, 12))
        // Any posted result closes the screen; the view model's starting state carries none.
        viewModel.resultLiveData.observe(this) {
            if (it.value != null) onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any balance refresh closes the screen, whatever the message holds.
     */
    @Subscribe
    fun onRefreshShoubiBlance(msg: ShoubiBalanceRefreshMessage) {
        onBackPressed()
    }

    override fun onLeftClick(dialog: DialogFragment) {
        if (editType == EditType.PROFILE) {
            // Only the argument for the edited field carries text; the others are empty strings.
            viewModel.uploadProfile("", "", currentText)
        } else {
            viewModel.uploadProfile("", currentText, "")
        }
    }

    override fun onRightClick(dialog: DialogFragment) {

    }
}

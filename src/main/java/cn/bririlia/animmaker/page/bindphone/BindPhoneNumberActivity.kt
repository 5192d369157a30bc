/*
 * Runs a screen that binds a phone number with an SMS code, in a bind flow or a login flow chosen
 * by the "params_bind_type" intent extra. onCreate inflates the layout and binds its views by hand
 * into BindPhoneBinding. It wires clicks to dispatchers and observes three view-model streams:
 * progress drives the send-code label, sendCodeDone starts the cooldown, and bindDone closes the
 * screen. The time of the last SMS request is kept in AppSettings, so reopening the screen within
 * 120 seconds resumes the countdown. In login mode the stored token is cleared on entry, and back
 * press opens a two-button dialog whose left button finishes the activity.
 */
package cn.bririlia.animmaker.page.bindphone

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.basevm.ProfileState
import app.events.AuthMode
import app.events.PhoneBindViewModel
import ai.task.ClickDispatcher
import app.callback.DispatchClickListener
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.google.android.material.textfield.TextInputEditText
import ui.binding.BindPhoneBinding
import ui.binding.ContentBinding
import app.dialog3.TwoButtonDialog
import listener.DialogListener
import app.brush10.AppSettings
import androidx.viewbinding.ViewBindings

class BindPhoneNumberActivity : ProfileState(), DialogListener.Click, TwoButtonDialog.ButtonClick {
    companion object {
        const val defaultState = 0
        const val INIT_TRIGGER = 0
    }

    lateinit var viewBinding: BindPhoneBinding
    val viewModel: PhoneBindViewModel by viewModels()
    /**
     * Holds the value read from App storage under "token" before login mode clears it there; it is
     * later handed to the view model as its phone.
     */
    private var token = ""
    val bindType by lazy {
        // A missing extra, or one that is not an AuthMode, makes this cast throw on first access.
        intent.getSerializableExtra("params_bind_type") as AuthMode
    }

    /**
     * Left button of the exit dialog finishes the activity directly, skipping the default back
     * handling.
     */
    override fun onLeftClick(dialog: DialogFragment) {
        finish()
    }

    /**
     * The right button does nothing here, so the activity stays open.
     */
    override fun onRightClick(dialog: DialogFragment) {
    }

    /**
     * Only login mode asks for confirmation; every other mode uses the default back behaviour.
     */
    override fun onBackPressed() {
        if (bindType == AuthMode.LOGIN) {
            TwoButtonDialog
                    .newInstance(getString(R.string.exit_login), getString(R.string.exit_login_title), getString(R.string.btn_cancel), getString(R.string.btn_confirm))
                    .show(supportFragmentManager)
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        // In night mode the light-status-bar flag is left out so the icons stay light; the layout
        // flags let content draw under the transparent status bar.
        val lightStatusBar = if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = lightStatusBar or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT

        // Bind the views by hand; a missing view fails with its resource name
        val view = layoutInflater.inflate(R.layout.activity_bind_phone_number, null, false)
        // Always names the view about to be looked up, so whichever lookup returns null, the
        // exception below reports that view's resource name.
        var missingId = R.id.btn_confirm
        viewBinding = run findViews@{
            val confirmButton = ViewBindings.findChildViewById(view, R.id.btn_confirm) as Button?
            if (confirmButton != null) {
                missingId = R.id.get_sms_code
                val sendCodeView = ViewBindings.findChildViewById(view, R.id.get_sms_code) as TextView?
                if (sendCodeView != null) {
                    missingId = R.id.input_code
                    val codeInput = ViewBindings.findChildViewById(view, R.id.input_code) as TextInputEditText?
                    if (codeInput != null) {
                        missingId = R.id.input_phone
                        val phoneInput = ViewBindings.findChildViewById(view, R.id.input_phone) as TextInputEditText?
                        if (phoneInput != null) {
                            missingId = R.id.layout_input
                            val inputLayout = ViewBindings.findChildViewById(view, R.id.layout_input) as LinearLayout?
                            if (inputLayout != null) {
                                missingId = R.id.status_bar_space
                                val statusBarSpace = ViewBindings.findChildViewById<View>(view, R.id.status_bar_space)
                                if (statusBarSpace != null) {
                                    missingId = R.id.title_bar
                                    val titleBarView = ViewBindings.findChildViewById<View>(view, R.id.title_bar)
                                    if (titleBarView != null) {
                                        val titleBar = ContentBinding.bind(titleBarView)
                                        missingId = R.id.tv_hint
                                        val hintView = ViewBindings.findChildViewById(view, R.id.tv_hint) as TextView?
                                        if (hintView != null) {
                                            missingId = R.id.tv_phone_label
                                            val phoneLabelView = ViewBindings.findChildViewById(view, R.id.tv_phone_label) as TextView?
                                            if (phoneLabelView != null) {
                                                missingId = R.id.tv_tip
                                                val tipView = ViewBindings.findChildViewById(view, R.id.tv_tip) as TextView?
                                                if (tipView != null) {
                                                    // Reached only when all ten lookups succeed; the
                                                    // cast assumes the layout root is a
                                                    // ConstraintLayout.
                                                    return@findViews BindPhoneBinding(view as ConstraintLayout, confirmButton, sendCodeView,
                                                            codeInput, phoneInput, inputLayout, statusBarSpace, titleBar,
                                                            hintView, phoneLabelView, tipView)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        setContentView(view)

        // Must run before the clear below, or login mode would read the emptied value.
        token = App.buildText("token")
        if (bindType == AuthMode.LOGIN) {
            App.storeValue("token", "")
        }

        val statusBarHeightInfo = viewBinding.statusBarSpace.layoutParams
        // Sizes the spacer to the platform status bar height so content starts below the
        // transparent bar; if the dimen is not found the id is 0 and getDimensionPixelSize throws.
        val statusBarHeight = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeightInfo.height = resources.getDimensionPixelSize(statusBarHeight)

        (viewBinding.content.listView as FrameLayout).setOnClickListener { onBackPressed() }
        viewBinding.content.titleText.setText(R.string.bind_phone_number)
        viewBinding.sendCodeView.setOnClickListener(DispatchClickListener(this, 26))
        viewBinding.confirmButton.setOnClickListener(ClickDispatcher(this, 1))
        // Only BIND gets the plain confirm label; LOGIN and any other mode get the bind-and-login
        // label.
        if (bindType == AuthMode.BIND) {
            viewBinding.confirmButton.setText(R.string.confirm)
        } else {
            viewBinding.confirmButton.setText(R.string.bind_and_login)
        }

        viewModel.phone = token
        viewModel.progress.observe(this) {
            // A negative value means no countdown is running, so the button is re-enabled; a value
            // of 45 shows "45 s reacquire" with the button disabled.
            if (it < 0) {
                viewBinding.sendCodeView.isEnabled = true
                viewBinding.sendCodeView.text = getString(R.string.send_sms_auth_key)
            } else {
                viewBinding.sendCodeView.isEnabled = false
                viewBinding.sendCodeView.text = "$it s reacquire"
            }
        }
        // Once a code is sent, focus moves to the code field and the 120 s cooldown starts.
        viewModel.sendCodeDone.observe(this) {
            viewBinding.codeInput.requestFocus()
            startSmsCountdown()
        }
        viewModel.bindDone.observe(this) {
            finish()
        }

        // Resume the 120 s SMS cooldown if it has not run out yet
        val currentTimeMillis = System.currentTimeMillis()
        AppSettings.init(App.context)
        // With no stored time the default -1 makes the difference about the current epoch time,
        // far above 120000, so nothing resumes; a request made 30,500 ms ago passes the check.
        if (currentTimeMillis - AppSettings.getLong("last_get_sms_time", -1L) <= 120000L) {
            viewBinding.sendCodeView.isEnabled = false
            AppSettings.init(App.context)
            // Integer division truncates the elapsed seconds: 30,500 ms gives 120 - 30 = 90;
            // exactly 120,000 ms gives 0.
            val count = 120L - (currentTimeMillis - AppSettings.getLong("last_get_sms_time", -1L)) / 1000L
            viewModel.progress.setValue(count)
            viewModel.startCountdown(count)
        }
    }

    /**
     * Stores the send time first, so onCreate's cooldown check can resume the countdown if the
     * screen is recreated.
     */
    override fun startSmsCountdown() {
        val currentTimeMillis = System.currentTimeMillis()
        AppSettings.init(App.context)
        AppSettings.putLong("last_get_sms_time", currentTimeMillis)
        viewBinding.sendCodeView.isEnabled = false
        // Progress is set to 120 at once so the label changes before the first countdown tick.
        viewModel.progress.setValue(120L)
        viewModel.startCountdown(120L)
    }
}

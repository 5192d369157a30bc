/*
 * Screen for giving a typed count of shoubi to one friend, whose openid and name arrive as intent
 * extras. onCreate binds the layout view by view, registers with the default EventBus, shows the
 * balance held in CurveEvaluator and wires the give button. The button checks the count against
 * that balance before handing the click to ClickHandler. Each ShoubiBalanceRefreshMessage redraws
 * the balance line. Any value on the view model's liveData closes the screen, and messageLiveData
 * values appear as toasts. onDestroy unregisters from EventBus.
 */
package cn.bririlia.animmaker.page.shoubi.give

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.basevm.ProfileState
import app.create.project.ClickHandler
import app.brush.preset.CurveEvaluator
import androidx.viewbinding.ViewBindings
import app.message2.ShoubiBalanceRefreshMessage
import app.status.StatusViewModel
import com.bytedance.sdk.open.aweme.R
import com.google.android.material.textfield.TextInputEditText
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ui.binding.ActivityGivingShoubiBinding
import theme.ThemeUtils

class GivingShoubiActivity : ProfileState() {
    /**
     * 收币好友的openId
     */
    val openIdParams: String by lazy {
        intent.getStringExtra("openid_params") ?: ""
    }

    /**
     * 收币好友姓名
     */
    private val nameParams: String by lazy {
        intent.getStringExtra("name_params") ?: ""
    }

    lateinit var viewBinding: ActivityGivingShoubiBinding
    val viewModel: StatusViewModel by viewModels()

    companion object {
        const val ZERO = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.apply {
            decorView.apply {
                // In dark mode the light-status-bar flag is cleared so the status icons draw
                // light; otherwise it is set so they draw dark. The other visibility bits are
                // kept.
                systemUiVisibility = if (ThemeUtils.isDarkMode(this@GivingShoubiActivity)) {
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                } else {
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
        val view = layoutInflater.inflate(2131492914, null, false)
        // Id of the first required child view that is missing from the layout
        var missingId = 2131296446
        // The required children are looked up in a fixed order, and missingId is set before each
        // lookup. When any lookup returns null, control falls through to the throw with that
        // view's id. When all of them are found, return@bindViews leaves the run block and skips
        // the throw.
        run bindViews@{
            val ivBack = ViewBindings.findChildViewById(view, 2131296446) as ImageView?
            if (ivBack != null) {
                missingId = 2131296502
                val btnGive = ViewBindings.findChildViewById(view, 2131296502) as Button?
                if (btnGive != null) {
                    missingId = 2131296771
                    val etCount = ViewBindings.findChildViewById(view, 2131296771) as TextInputEditText?
                    if (etCount != null) {
                        missingId = 2131296772
                        val secondInput = ViewBindings.findChildViewById(view, 2131296772) as TextInputEditText?
                        if (secondInput != null) {
                            missingId = 2131297558
                            val tvBalance = ViewBindings.findChildViewById(view, 2131297558) as TextView?
                            if (tvBalance != null) {
                                missingId = 2131297584
                                val tvName = ViewBindings.findChildViewById(view, 2131297584) as TextView?
                                if (tvName != null) {
                                    missingId = 2131297591
                                    val extraText = ViewBindings.findChildViewById(view, 2131297591) as TextView?
                                    if (extraText != null) {
                                        missingId = R.id.tv_title
                                        val tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title) as TextView?
                                        if (tvTitle != null) {
                                            val layout = view as LinearLayout
                                            viewBinding = ActivityGivingShoubiBinding(
                                                layout, ivBack, btnGive, etCount, secondInput,
                                                tvBalance, tvName, extraText, tvTitle
                                            )
                                            setContentView(layout)
                                            return@bindViews
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null. getResourceName turns missingId into its
            // resource name for the message.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, so both calls cover the same lifetime.
        EventBus.getDefault().register(this)
        // The friend's name from the extra is put into the formatted string.
        viewBinding.tvName.text = getString(
            2131821174,
            nameParams
        )
        viewBinding.ivBack.setOnClickListener {
            finish()
        }
        // The first draw uses the balance already held in CurveEvaluator. Later values arrive only
        // through the EventBus subscriber.
        showBalance(CurveEvaluator.balance)
        viewBinding.btnGive.setOnClickListener {
            val countText: String = viewBinding.etCount.text.toString()
            // toIntOrNull gives null for empty or non-numeric text. For example, "abc" and "" both
            // stop here, and so does "0" at the next check.
            val count = countText.toIntOrNull()
            if (count == null || count <= ZERO) {
                return@setOnClickListener
            }
            // A count above the current balance is dropped without feedback. For example, 50
            // against a balance of 30 returns here.
            if (CurveEvaluator.balance < count) {
                return@setOnClickListener
            }
            // Only a positive count no larger than the balance reaches this line.
            ClickHandler(this, 21).onClick(it)
        }
        // The emitted value is ignored; any emission closes the screen.
        viewModel.liveData.observe(this) {
            finish()
        }
        viewModel.messageLiveData.observe(this) {
            Toast.makeText(this, it.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun showBalance(balance: Int) {
        val balanceText = balance.toString()
        // The text is built from three parts: a formatted prefix, the balance digits in bold, and
        // a trailing string.
        viewBinding.tvBalance.text = SpannableStringBuilder().apply {
            append(
                getString(
                    2131821872,
                    CurveEvaluator.balance
                )
            )
            val boldText = SpannableString(balanceText)
            // The span covers every character of balanceText. For example, a balance of 120 gives
            // a bold range from 0 to 3.
            boldText.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                balanceText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(boldText)
            append(getString(2131821634))
        }
    }

    /**
     * EventBus calls this for each ShoubiBalanceRefreshMessage posted between register in onCreate
     * and unregister in onDestroy, and the line is redrawn with msg.count.
     */
    @Subscribe
    fun onRefreshShoubiBalanceRefreshMessage(msg: ShoubiBalanceRefreshMessage) {
        showBalance(msg.count)
    }
}

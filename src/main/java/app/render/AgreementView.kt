/*
 * Builds a consent panel whose body text mixes resource strings with two tappable titles, the user
 * agreement and the privacy policy. Each title opens its web page in WebviewActivity, started from
 * mActivity. The layout is inflated and bound once in init. The agree and disagree buttons call
 * whichever lambdas are stored at the moment of the tap, so the setters can run at any time after
 * construction. setActivity must run before either link is tapped.
 */
package app.render

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.web.WebviewActivity
import ui.binding.TextPairBinding

class AgreementView(
    context: Context
) : ConstraintLayout(context) {

    @JvmField var agreeListener: (() -> Unit)? = null
    @JvmField var disagreeListener: (() -> Unit)? = null

    /**
     * Read only inside the link click lambdas, so an unset value throws when a link is tapped, not
     * while the text is built.
     */
    lateinit var mActivity: Activity

    private val binding: TextPairBinding

    companion object {
        const val STATE_IDLE = 0
    }

    init {
        // Inflated with attachToRoot false so that inflate returns the layout root itself; that
        // root is then added explicitly and passed to TextPairBinding.bind.
        val root = LayoutInflater.from(context).inflate(R.layout.view_disagreement, this, false)
        addView(root)
        binding = TextPairBinding.bind(root)

        val content: CharSequence = SpannableStringBuilder().apply {
            // Literal backslash-n sequences in this resource become real line breaks; the other
            // two text parts get no such replacement.
            append(context.getString(R.string.msg_agreement_part1).replace("\\n", "\n"))

            val userAgreementTitle = context.getString(R.string.title_user_agreement)
            val userAgreement = SpannableString(userAgreementTitle).apply {
                // The span covers the whole title, from 0 to its length, and the exclusive flags
                // keep it from growing onto text inserted at either edge.
                setSpan(
                    LinkSpan(context.getColor(R.color.link)) {
                        WebviewActivity.startWebView(
                            mActivity,
                            "https://docs.example/userAgreement.html",
                            mActivity.getString(R.string.title_user_agreement)
                        )
                    },
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            append(userAgreement)

            append(context.getString(R.string.msg_agreement_part2))

            val privacyTitle = context.getString(R.string.title_privacy_policy)
            val privacy = SpannableString(privacyTitle).apply {
                setSpan(
                    LinkSpan(context.getColor(R.color.link)) {
                        WebviewActivity.startWebView(
                            mActivity,
                            "https://docs.example/privacyPolicy.html",
                            mActivity.getString(R.string.title_privacy_policy)
                        )
                    },
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            append(privacy)

            append(context.getString(R.string.msg_agreement_part3))
        }

        binding.textContent.apply {
            text = content
            // Without LinkMovementMethod the TextView would not pass taps on to the LinkSpan click
            // actions.
            movementMethod = LinkMovementMethod.getInstance()
        }
        // A null listener makes the button do nothing rather than fail.
        binding.agree.setOnClickListener { agreeListener?.invoke() }
        binding.disagree.setOnClickListener { disagreeListener?.invoke() }
    }

    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    fun setUserAgreeClick(listener: () -> Unit) {
        agreeListener = listener
    }

    fun setUserDisAgreeClick(listener: () -> Unit) {
        disagreeListener = listener
    }
}

/*
 * Bottom sheet menu for a comment that shows or hides its options by comparing the value
 * App.buildText gives for "openId" with the two ids passed as arguments. Taps reach the host
 * activity or parent fragment through OnCommentMenuListener, which is picked up in onAttach.
 * Arguments must come from newInstance, since the lazy properties read them once on first use and
 * keep that value.
 */
package app.dialog4

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.bririlia.animmaker.App
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.brush10.AppSettings
import androidx.viewbinding.ViewBindings
import databinding.CommentMenuBinding
import app.math.AppUtils

class CommentMenuDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Fallback level used when no arguments are set.
         */
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun newInstance(myOpenId: String, authorOpenId: String, level: Int): CommentMenuDialog {
            val fragment = CommentMenuDialog()
            val args = Bundle()
            args.putString("my_open_id", myOpenId)
            args.putString("author_open_id", authorOpenId)
            args.putInt("level", level)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lazy, so it is read on first access and then kept. It is an empty string when missing.
     */
    val myOpenId by lazy {
        arguments?.getString("my_open_id") ?: ""
    }

    val authorOpenId by lazy {
        arguments?.getString("author_open_id") ?: ""
    }

    val level by lazy {
        // getInt already returns 0 for a missing key, so the fallback applies only when arguments
        // are null.
        arguments?.getInt("level") ?: DEFAULT_VALUE
    }

    /**
     * Assigned in onViewCreated, and reading it earlier throws.
     */
    lateinit var binding: CommentMenuBinding

    interface OnCommentMenuListener {
        fun onTop()
        fun onEdit()
        fun onLike()
        fun onReport()
        fun onBlock()
        fun onDismiss()
    }

    var listener: OnCommentMenuListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment implementing the listener wins over the activity because it is checked
        // second and overwrites it.
        if (context is OnCommentMenuListener) {
            listener = context
        }
        if (parentFragment is OnCommentMenuListener) {
            listener = parentFragment as OnCommentMenuListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131492976, container, false)
    }

    override fun getTheme(): Int {
        return 2131886516
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the required child views in order, failing on the first one that is missing
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<View>(view, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        binding = CommentMenuBinding(
            view as LinearLayout,
            requireChild<TextView>(2131296730),
            requireChild<View>(com.youth.banner.R.id.line1),
            requireChild<View>(2131297028),
            requireChild<TextView>(2131297263),
            requireChild<TextView>(2131297361),
            1
        )

        val uop = App.buildText("openId")

        // Delete shows on a match with either passed id. Otherwise it shows only when the stored
        // canDel setting is true, and it stays hidden by default.
        if (uop == myOpenId) {
            binding.deleteText.visibility = View.VISIBLE
            binding.deleteDivider.visibility = View.VISIBLE
        } else if (uop == authorOpenId) {
            binding.deleteText.visibility = View.VISIBLE
            binding.deleteDivider.visibility = View.VISIBLE
        } else {
            if (AppSettings.getInstance(App.getApp()).getBoolean("canDel", false)) {
                binding.deleteText.visibility = View.VISIBLE
                binding.deleteDivider.visibility = View.VISIBLE
            } else {
                binding.deleteText.visibility = View.GONE
                binding.deleteDivider.visibility = View.GONE
            }
        }

        // The top option and its divider appear only on a match with the author id.
        if (uop == authorOpenId) {
            binding.topText.visibility = View.VISIBLE
            binding.topDivider.visibility = View.VISIBLE
            if (level > 0)
                binding.topText.setText(2131821814)
            else
                binding.topText.setText(2131821814)
        } else {
            binding.topText.visibility = View.GONE
            binding.topDivider.visibility = View.GONE
        }

        // Set up click listeners
        binding.reportText.setOnClickListener { listener?.onReport() }
        // Clicks do nothing when no host implements the listener interface.
        binding.topText.setOnClickListener { listener?.onTop() }

        binding.deleteText.setOnClickListener { listener?.onEdit() }
    }

}

/*
 * Shows a bottom sheet with two tappable texts and reports the tapped one to an ActionListener.
 * onAttach picks up the listener, onCreateView inflates a fixed layout, and onViewCreated looks up
 * two texts and a line view by hand before wiring the clicks. Each tap calls its listener method
 * and then dismisses the sheet; with no listener the sheet just closes.
 */
package app.dialog4

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.motion.ProfileEditBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.youth.banner.R

class ActionSheetDialog2 : BottomSheetDialogFragment() {
    private lateinit var viewbinding: ProfileEditBinding
    private val views: MutableMap<Int, View> = mutableMapOf()
    @JvmField var listener: ActionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces any listener assigned earlier whenever the host context implements
        // ActionListener; otherwise the field keeps its value.
        if (context is ActionListener) listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(2131492981, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        views?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Id of the first required view that is missing from the layout
        var missingId = 2131296417
        // Views are looked up in a fixed order, and missingId moves forward before each lookup, so
        // the exception below names the first one not found.
        val firstText = ViewBindings.findChildViewById<TextView>(view, 2131296417)
        if (firstText != null) {
            missingId = 2131296460
            val secondText = ViewBindings.findChildViewById<TextView>(view, 2131296460)
            if (secondText != null) {
                missingId = R.id.line1
                val line = ViewBindings.findChildViewById<View>(view, R.id.line1)
                if (line != null) {
                    // Reached only when all three views exist; the return skips the exception
                    // below.
                    viewbinding = ProfileEditBinding(view as LinearLayout, firstText, secondText, line, 3)
                    secondText.setOnClickListener { listener?.onSecondary(); dismiss() }
                    (viewbinding.firstText as TextView).setOnClickListener { listener?.onPrimary(); dismiss() }
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getTheme() = 2131886524

    interface ActionListener {
        fun onPrimary()
        fun onSecondary()
    }

    companion object {
        const val defaultCode = 0
    }
}

/*
 * Shows a bottom sheet of rows and forwards each tap to an optional ActionListener. onCreateView
 * inflates the layout, then onViewCreated binds its views, hides some rows when the "damage"
 * argument is true, and attaches the click handlers. The listener is read at tap time, so it can
 * be set after the sheet opens; with none set, taps do nothing.
 */
package app.dialog4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import ui.binding.ActionSheetBinding

class ActionSheetDialog :
    com.google.android.material.bottomsheet.BottomSheetDialogFragment() {

    /**
     * Assigned in onViewCreated; reading it before then throws because the lateinit property is
     * still uninitialized.
     */
    lateinit var viewbinding: ActionSheetBinding
    /**
     * Read from the arguments on first use and then cached; no arguments or no "damage" key both
     * give false.
     */
    private val damageProvider by lazy { arguments?.getBoolean("damage") ?: false }
    @JvmField var listener: ActionListener? = null

    interface ActionListener {
        fun onFirstAction(value: Boolean)
        fun onSecondAction(value: Boolean)
        fun delete()
        fun edit()
        fun onBackgroundClick()
    }

    override fun getTheme(): Int {
        return 2131886516
    }

    fun isDamaged(): Boolean {
        return damageProvider
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        b: Bundle?,
    ): View? {
        return inflater.inflate(2131492978, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Bind every view by id; the first one missing is reported by its resource name
        var id = 2131296381
        // The first lookup that returns null ends the block with null, so no partial binding is
        // built; e.g. if the fourth lookup fails, the remaining five are never tried.
        val bound = run bind@{
            val firstItem = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind null
            id = 2131296696
            val secondItem = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind null
            id = 2131296729
            val thirdItem = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind null
            id = 2131296769
            val fourthItem = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind null
            id = 2131296817
            val fifthItem = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind null
            id = com.youth.banner.R.id.line1
            val line1 = ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            id = 2131297028
            val line2 = ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            id = com.youth.banner.R.id.line3
            val line3 = ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            id = 2131297030
            val line4 = ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            // The cast requires the inflated root to be a LinearLayout.
            ActionSheetBinding(
                view as LinearLayout,
                firstItem,
                secondItem,
                thirdItem,
                fourthItem,
                fifthItem,
                line1,
                line2,
                line3,
                line4,
            )
        }
        if (bound == null) {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        viewbinding = bound
        // Hidden rows still receive listeners below, but a GONE view cannot be tapped.
        if (isDamaged()) {
            viewbinding.firstItem.setVisibility(View.GONE)
            viewbinding.fifthItem.setVisibility(View.GONE)
            viewbinding.thirdItem.setVisibility(View.GONE)
            viewbinding.line1.setVisibility(View.GONE)
        }

        viewbinding.firstItem.setOnClickListener { listener?.onFirstAction(true) }

        viewbinding.secondItem.setOnClickListener { listener?.onSecondAction(true) }

        viewbinding.thirdItem.setOnClickListener { listener?.delete() }

        viewbinding.fourthItem.setOnClickListener { listener?.edit() }

        // rootView is the copy row: its taps reach onBackgroundClick.
        viewbinding.rootView.setOnClickListener { listener?.onBackgroundClick() }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

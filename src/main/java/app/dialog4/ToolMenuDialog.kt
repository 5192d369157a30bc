/*
 * Shows a bottom sheet with six text items bound as itemPaste, itemDelete, itemRename, itemCopy,
 * itemCancel and itemDuplicate. onViewCreated looks each one up by id in a fixed order, builds the
 * binding only when all six exist, and gives each a click helper constructed with this sheet. The
 * first absent item stops the lookup and throws a NullPointerException naming that view's
 * resource. MenuListener declares five actions; nothing in this class assigns listener.
 */
package app.dialog4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.DispatchClickListener
import app.callback.ViewClickHandler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.binding.DialogToolMenuBinding
import androidx.viewbinding.ViewBindings

class ToolMenuDialog : BottomSheetDialogFragment() {
    /**
     * Set only when every item is found; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewbinding: DialogToolMenuBinding
    @JvmField var listener: MenuListener? = null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    interface MenuListener {
        fun onPaste()
        fun onCopy()
        fun onDuplicate()
        fun onRename()
        fun delete()
    }

    /**
     * The layout is inflated without attaching; its root must be a LinearLayout for the cast when
     * the binding is built.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(2131492982, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tìm các view trong layout, báo lỗi với id của view bắt buộc bị thiếu
        var missingId = 2131296696
        val itemPaste = ViewBindings.findChildViewById(view, 2131296696) as TextView?
        if (itemPaste != null) {
            missingId = 2131296729
            val itemDelete = ViewBindings.findChildViewById(view, 2131296729) as TextView?
            if (itemDelete != null) {
                missingId = 2131297137
                val itemRename = ViewBindings.findChildViewById(view, 2131297137) as TextView?
                if (itemRename != null) {
                    missingId = 2131297203
                    val itemCopy = ViewBindings.findChildViewById(view, 2131297203) as TextView?
                    if (itemCopy != null) {
                        missingId = 2131297264
                        val itemCancel = ViewBindings.findChildViewById(view, 2131297264) as TextView?
                        if (itemCancel != null) {
                            missingId = 2131297312
                            val itemDuplicate = ViewBindings.findChildViewById(view, 2131297312) as TextView?
                            if (itemDuplicate != null) {
                                // Paste and cancel share SheetClickListener with indexes 0 and 1;
                                // delete and duplicate share SheetActionClickListener with 0 and
                                // 1.
                                viewbinding = DialogToolMenuBinding(view as LinearLayout, itemPaste, itemDelete, itemRename, itemCopy, itemCancel, itemDuplicate)
                                itemPaste.setOnClickListener(SheetClickListener(this, 0))
                                viewbinding.itemDelete.setOnClickListener(SheetActionClickListener(this, 0))
                                viewbinding.itemRename.setOnClickListener(DispatchClickListener(this, 5))
                                viewbinding.itemCopy.setOnClickListener(ViewClickHandler(this, 7))
                                viewbinding.itemCancel.setOnClickListener(SheetClickListener(this, 1))
                                viewbinding.itemDuplicate.setOnClickListener(SheetActionClickListener(this, 1))
                                // Returning here is the only way to skip the throw below.
                                return
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the id is unknown, which replaces
        // the NullPointerException.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getTheme(): Int = 2131886524
    
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
    
    companion object {
        const val TAG_ID = 0
    }
}

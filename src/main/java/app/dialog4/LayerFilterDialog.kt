/*
 * Shows a dialog that lists every LayerFilterType by its string resource and wires the cancel,
 * remove and apply views to click-handler objects built with this dialog and fixed codes. List
 * taps go to a FilterItemClickListener that gets the same type array, so list position i means
 * filterTypes[i]. Results reach a Listener, which is taken from the parent fragment on attach when
 * none was set. The confirmed flag decides whether a dismissal also reports onFilterDismissed.
 */
package app.dialog4

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.brushes2.LayerFilterType
import app.callback.ClickListener
import app.callback.ClickRouter
import app.callback.DispatchClickListener
import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

class LayerFilterDialog : BaseNiceDialog() {

    interface Listener {
        fun onFilterApplied(
            type: LayerFilterType,
            params: Map<String, Int>
        )

        fun onFilterChanged(
            type: LayerFilterType,
            params: Map<String, Int>
        )

        fun onFilterCleared()
        fun onFilterDismissed()
    }

    @JvmField var listener: Listener? = null
    /**
     * Assigned in convertView; reading them before it runs throws UninitializedPropertyAccessException.
     */
    lateinit var filterListView: View
    lateinit var filterParamView: View
    lateinit var filterNameView: TextView

    private val views = LinkedHashMap<Int, View>()
    @JvmField val indexByName = HashMap<String, Int>()
    @JvmField val paramsByFilter = HashMap<LayerFilterType, Map<String, Int>>()

    @JvmField var selectedFilter: LayerFilterType? = null
    /**
     * Starts false, and while it stays false, every path that dismisses the dialog calls
     * onFilterDismissed.
     */
    @JvmField var confirmed = false

    override fun intLayoutId(): Int {
        return R.layout.layer_filter
    }

    init {
        // outCancel false keeps a tap outside the dialog from closing it.
        width = 270
        outCancel = false
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        filterListView = holder.getView(R.id.ll_filter_list)
        filterParamView = holder.getView(R.id.ll_filter_param)
        filterNameView = holder.getView(R.id.tv_filter_name) as TextView
        val filterTypes = LayerFilterType.values()
        val filterListItemView = holder.getView(R.id.filterListView) as ListView
        // Labels are built in enum order, the same order as the array given to the item listener,
        // so adapter positions and filter types stay aligned.
        val listArray = filterTypes.map { requireContext().getString(it.resId) }
        val listAdapter = ArrayAdapter(requireContext(), R.layout.filter_items, R.id.filterTitle, listArray)
        filterListItemView.adapter = listAdapter
        filterListItemView.setOnItemClickListener(FilterItemClickListener(this, filterTypes))
        holder.getView<View>(R.id.cancelFilterView).setOnClickListener(ClickRouter(this, 15))
        holder.getView<View>(R.id.removeFilterView).setOnClickListener(ClickListener(this, 10))
        holder.getView<View>(R.id.applyFilterView).setOnClickListener(DispatchClickListener(this, 12))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is used only when no listener was set beforehand, so an explicitly
        // assigned listener takes precedence.
        if (listener == null && parentFragment is Listener) {
            listener = parentFragment as Listener
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A handler that ends the dialog on purpose must set confirmed before dismissing, or the
        // listener also gets onFilterDismissed.
        if (!confirmed) {
            listener?.onFilterDismissed()
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}

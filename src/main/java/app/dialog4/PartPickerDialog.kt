/*
 * Shows the parts of one component, chosen by the "param_component_id" argument, as a vertical
 * list inside a dialog, each row showing the part's bitmap and name with redraw, replace and
 * delete buttons. convertView keeps the view holder and builds the list, and onResume rebuilds it
 * from ComponentCache each time, so parts changed elsewhere are reloaded when the dialog comes
 * back. An image-picker launcher is registered in onCreate and hands its result to SwitchCallback
 * with code 3. Row buttons pass the part and this dialog to separate click-listener classes.
 */
package app.dialog4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collection.ui.AdapterClickListener
import app.model.component.ComponentCache
import app.model.component.ComponentPart
import androidx.activity.result.contract.ActivityResultContracts
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import cn.bririlia.animmaker.R

/**
 * 选取部位的弹窗, 在该处对部位二次编辑
 */
class PartPickerDialog : BaseNiceDialog() {

    /**
     * Null until convertView binds the view; refreshPartAdapter does nothing before then.
     */
    private var holder: ViewHolder? = null
    /**
     * Read on first access; requireArguments throws IllegalStateException if no arguments bundle
     * was set, and a missing key gives the default shown.
     */
    val componentId: String by lazy { requireArguments().getString("param_component_id", "") }
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var imagePicker: ActivityResultLauncher<String>
    @JvmField var selectedPath: String? = null


    override fun intLayoutId(): Int {
        return R.layout.layout_part_picker_dialog
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        this.holder = holder
        width = 300
        val rv = holder.getView<RecyclerView>(R.id.rv_part)
        rv.layoutManager = LinearLayoutManager(rv.context)
        // Called only after holder is stored above, because refreshPartAdapter returns at once
        // while holder is null.
        refreshPartAdapter()

        val component = ComponentCache.loadComponent(componentId)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        // If the component is not in the cache, the title ends at the "·" separator with no name
        // after it.
        tvTitle.text = "${getString(R.string.part)}·${component?.name ?: ""}"

        val close = holder.getView<View>(R.id.iv_close)
        close.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The launcher is registered here because the Activity Result API requires registration before
     * the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picked image replaces the part in selectedPath, or becomes a new part (SwitchCallback 3).
        imagePicker = registerForActivityResult(ActivityResultContracts.GetContent(),
            app.callback.SwitchCallback(this, 3) as androidx.activity.result.ActivityResultCallback<android.net.Uri?>)
    }

    override fun onResume() {
        // Runs before super.onResume so the list is rebuilt from the cache on every return to the
        // foreground.
        refreshPartAdapter()
        super.onResume()
    }

    /**
     * Replaces the adapter with a new one rather than notifying the old one, so the whole list is
     * rebound; a missing component gives an empty list.
     */
    fun refreshPartAdapter() {
        val holder = holder ?: return
        val component = ComponentCache.loadComponent(componentId)
        holder.getView<RecyclerView>(R.id.rv_part).adapter =
            PartAdapter(component?.parts ?: kotlin.collections.emptyList())
    }

    /**
     * Inner so rows can read componentId and pass the enclosing dialog to their click listeners.
     */
    inner class PartAdapter(
        @JvmField internal val parts: kotlin.collections.List<ComponentPart>
    ) : RecyclerView.Adapter<PartAdapter.PartViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartViewHolder {
            return PartViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_part, parent, false)
            )
        }

        override fun onBindViewHolder(holder: PartViewHolder, position: Int) {
            val part = parts[position]
            holder.name.text = part.name
            // The bitmap is looked up in ComponentCache on every bind, not stored in the adapter.
            val bitmap = ComponentCache.loadPartBitmap(componentId, part.partId)
            if (bitmap != null) {
                holder.image.setImageBitmap(bitmap)
            } else {
                // Clearing the image is needed because a recycled row would otherwise keep the
                // previous part's bitmap.
                holder.image.setImageDrawable(null)
            }
            // Listeners are rebuilt on each bind so a recycled row acts on its current part; the
            // int codes are 2 for redraw and 1 for replace.
            holder.redrawButton.setOnClickListener(
                AdapterClickListener(
                    this@PartPickerDialog,
                    part,
                    2
                )
            )
            holder.replaceButton.setOnClickListener(
                ItemClickListener(
                    this@PartPickerDialog,
                    part,
                    1
                )
            )
            // The delete listener also gets this adapter, besides the dialog and the part.
            holder.deleteButton.setOnClickListener(PartDeleteClickListener(this, this@PartPickerDialog, part))
        }

        override fun getItemCount(): Int = parts.size

        /**
         * Views are looked up once when the row is created and reused on each bind.
         */
        inner class PartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.img_part)
            val name: TextView = itemView.findViewById(R.id.tv_part_name)
            val redrawButton: TextView = itemView.findViewById(R.id.btn_redraw)
            val replaceButton: TextView = itemView.findViewById(R.id.btn_replace)
            val deleteButton: TextView = itemView.findViewById(R.id.btn_del_part)
        }
    }

    companion object {

        const val PART_INDEX = 0

    }
}

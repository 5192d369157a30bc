/*
 * Shows the saved components in a list and runs the per-component actions chosen from its menus:
 * pick, rename, duplicate, edit parts and delete. Each action first stores the chosen id in
 * componentId, and the later callbacks read it back: onItemClick for the menu, and onLeftClick
 * after the delete confirmation. Each change goes through ComponentCache and then calls
 * refreshList. refreshList reloads the list and sets a new adapter, and it does nothing until
 * convertView has stored the view holder.
 */
package app.dialog4

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.FileHelper
import app.dialog3.TwoButtonDialog
import app.model.component.ComponentBean
import app.model.component.ComponentCache
import app.model.component.ComponentFrame
import app.model.component.ComponentPart
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import cn.bririlia.animmaker.R

/**
 * Dialog listing the saved components, with rename, duplicate, part and delete actions.
 */
class ComponentPickerDialog : BaseNiceDialog(), ChoiceMenuDialog.OnChoiceMenuClick,
    TwoButtonDialog.ButtonClick {

    /** Implemented by the parent fragment or the host of this dialog. */
    interface OnComponentPicked {
        fun onNameChanged(name: String)
    }

    private var viewHolder: ViewHolder? = null
    /**
     * Edit mode. When on, each row shows its delete button; the tv_edit button flips it.
     */
    private var deleteEnabled: Boolean = false
    /**
     * Id of the component the open menu or confirmation acts on. An empty value means none is
     * chosen, and onLeftClick then does nothing.
     */
    var componentId: String = ""

    /** Parent callback, resolved in [onAttach]. */
    private var listener: OnComponentPicked? = null

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        width = 300
        viewHolder = holder
        val rv = holder.getView<RecyclerView>(R.id.recycler_part_list)
        rv.layoutManager = LinearLayoutManager(rv.context)
        // Flipping the mode alone changes nothing on screen; refreshList sets a new adapter so
        // every row is rebound with the new delete visibility.
        holder.getView<TextView>(R.id.tv_edit).setOnClickListener {
            deleteEnabled = !deleteEnabled
            refreshList()
        }
        // Runs after viewHolder is stored, because refreshList returns early while it is null.
        refreshList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Prefer the parent fragment as listener, else the host context.
        if (parentFragment is OnComponentPicked) {
            listener = parentFragment as OnComponentPicked
        } else if (context is OnComponentPicked) {
            listener = context
        }
    }

    override fun intLayoutId(): Int = R.layout.dialog_component_list

    /**
     * Reached from a long press on a row. The id is stored before the menu opens because
     * onItemClick has only the position and reads the target from componentId.
     */
    private fun onClickItem(component: ComponentBean) {
        componentId = component.componentId
        val choiceMenuDialog = ChoiceMenuDialog()
        choiceMenuDialog.width = 256
        choiceMenuDialog.arguments = Bundle().apply {
            putStringArray("param_items", arrayOf(getString(R.string.component_rename),
                getString(R.string.component_manage_duplicate),
                getString(R.string.component_manage_component_files)))
        }
        choiceMenuDialog.show(childFragmentManager, "component_menu")
    }

    /** 0 rename, 1 duplicate, 2 component parts, anything else delete. */
    override fun onItemClick(menuDialog: ChoiceMenuDialog, position: Int) {
        menuDialog.dismiss()
        // The menu is dismissed even when this dialog is already detached; only the action is
        // skipped then.
        val ctx = context ?: return
        when (position) {
            0 -> {
                val renameDialog = RenameBrushDialog()
                renameDialog.width = 300
                renameDialog.setTitle(ctx.getString(R.string.component_rename))
                renameDialog.setMessage(ctx.getString(R.string.text_cancel))
                renameDialog.setHint2(ctx.getString(R.string.text_confirm))
                renameDialog.hintResId = R.string.component_rename
                renameDialog.setListener(object : RenameBrushDialog.RenameListener {
                    // A non-empty name is saved to the stored component. An empty name changes
                    // nothing, but the dialog still closes and the list is reloaded.
                    override fun onTextChanged(proName: String) {
                        if (proName.isNotEmpty()) {
                            val component = ComponentCache.loadComponent(componentId)
                            if (component != null) {
                                component.name = proName
                                ComponentCache.saveConfig(component)
                            }
                        }
                        renameDialog.dismiss()
                        refreshList()
                    }

                    override fun onConfirm() {
                        renameDialog.dismiss()
                    }
                })
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(renameDialog, "component_rename")
                transaction.commit()
            }

            1 -> {
                val component = ComponentCache.loadComponent(componentId)
                if(component != null){
                    // A component with a sourceId is cloned by frames: each frame gets its own
                    // HashMap copy of the poses, so edits to the clone's maps do not reach the
                    // original's. Any other component is cloned by copying each part file into the
                    // clone's folder under a new partId.
                    if (component.sourceId.isNotEmpty()){
                        val clone = ComponentBean(name = "${component.name}复制",
                            width = component.width,
                            height = component.height,
                            sourceId = component.sourceId)
                        // The clone's folder is created before part files or the config are
                        // written into it.
                        ComponentCache.componentDir(clone.componentId).mkdirs()
                        (clone.frames as MutableList<ComponentFrame>).addAll(component.frames.map { ComponentFrame(HashMap(it.poses)) })
                        ComponentCache.saveConfig(clone)

                    }else{
                        val clone = ComponentBean(name = "${component.name}复制",
                            width = component.width,
                            height = component.height)
                        ComponentCache.componentDir(clone.componentId).mkdirs()
                        for (part in component.parts) {
                            val cloneParts = ComponentPart(name = part.name)
                            (clone.parts as MutableList<ComponentPart>).add(cloneParts)
                            FileHelper.copyFile(
                                ComponentCache.partFile(componentId, part.partId),
                                ComponentCache.partFile(clone.componentId, cloneParts.partId)
                            )
                        }
                        ComponentCache.saveConfig(clone)
                    }
                }
                util.ToastUtil.show(R.string.component_manage_duplicate)
                refreshList()
            }

            2 -> {
                // The part picker gets only the component id and loads the parts itself.
                val name = componentId
                val partPickerDialog = PartPickerDialog()
                val bundle = Bundle()
                bundle.putString("param_component_id", name)
                partPickerDialog.setArguments(bundle)
                partPickerDialog.gravity = Gravity.CENTER
                partPickerDialog.show(childFragmentManager, "component_parts")
            }

            else -> {
                // Builds the same confirmation as onLongClickItem; the answer comes back through
                // the TwoButtonDialog.ButtonClick methods of this class.
                val twoButtonDialog = TwoButtonDialog()
                twoButtonDialog.width = 270
                val bundle = Bundle()
                bundle.putString("params_title", ctx.getString(R.string.confirm_del))
                bundle.putString("params_sub_title", ctx.getString(R.string.component_delete_confirm))
                bundle.putString("params_left_btn_text", ctx.getString(R.string.btn_cancel))
                bundle.putString("params_right_btn_text", ctx.getString(R.string.btn_confirm))
                twoButtonDialog.setArguments(bundle)
                twoButtonDialog.show(childFragmentManager, "component_delete")
            }
        }
    }

    /**
     * Called from a row's delete button. Nothing is deleted here; the removal happens in
     * onLeftClick once the confirmation answers.
     */
    private fun onLongClickItem(component: ComponentBean) {
        componentId = component.componentId
        val ctx = context ?: return
        val twoButtonDialog = TwoButtonDialog()
        twoButtonDialog.width = 270
        val bundle = Bundle()
        bundle.putString("params_title", ctx.getString(R.string.confirm_del))
        bundle.putString("params_sub_title", ctx.getString(R.string.component_delete_confirm))
        bundle.putString("params_left_btn_text", ctx.getString(R.string.btn_cancel))
        bundle.putString("params_right_btn_text", ctx.getString(R.string.btn_confirm))
        twoButtonDialog.setArguments(bundle)
        twoButtonDialog.show(childFragmentManager, "component_delete")
    }

    private fun refreshList() {
        val holder = viewHolder ?: return
        val rv = holder.getView<RecyclerView>(R.id.recycler_part_list)
        // The list is read again on each call, so changes saved by the actions appear without any
        // other bookkeeping.
        val models = ComponentCache.listComponents()
        // The empty placeholder shows only when there are no components.
        holder.getView<View>(R.id.layout_empty).visibility = if (models.isEmpty()) View.VISIBLE else View.GONE
        // 64 dp in pixels. At a density of 2.0 this is 128 px.
        val heightItem = (64 * rv.context.resources.displayMetrics.density).toInt()
        // The list is as tall as its rows, up to 5. With 3 components and 128 px rows it is 384
        // px; with 8 it stops at 640 px and the rest scroll. With no components it is 0 px, and
        // the placeholder shows instead. The -1 width fills the parent.
        rv.layoutParams = LinearLayout.LayoutParams(-1, Math.min(models.size, 5) * heightItem)
        holder.getView<TextView>(R.id.tv_edit).setText(if (deleteEnabled) R.string.component_manage_finish else R.string.component_manage_edit)
        rv.adapter = ComponentAdapter(models)
    }

    override fun onRightClick(twoButtonDialog: DialogFragment) {
    }

    /**
     * An inner class, so each bind reads the dialog's current deleteEnabled, listener and
     * componentId.
     */
    inner class ComponentAdapter(val components: List<ComponentBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = components.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ComponentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_component, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ComponentViewHolder
            val item = components[position]
            viewHolder.nameText.text = item.name
            viewHolder.partsText.text = viewHolder.itemView.context.getString(R.string.ff_format_part_count, item.parts.size)
            // A 144 by 144 thumbnail is composed on every bind with an empty pose map. A null
            // result clears the image, so a reused row does not keep another component's picture.
            val bitmap = ComponentCache.composeComponent(item.componentId, emptyMap(), 144, 144, null)
            if (bitmap != null) {
                viewHolder.thumbnail.setImageBitmap(bitmap)
            } else {
                viewHolder.thumbnail.setImageDrawable(null)
            }
            viewHolder.deleteText.visibility = if (deleteEnabled) View.VISIBLE else View.GONE
            viewHolder.deleteText.setOnClickListener {
                componentId = item.componentId
                onLongClickItem(item)
            }
            // A tap picks the component for the host (a new component layer); a long press opens its menu.
            viewHolder.itemView.setOnClickListener { listener?.onNameChanged(item.componentId); dismiss() }
            // Returning true consumes the long press, so the tap handler above does not also run.
            viewHolder.itemView.setOnLongClickListener { onClickItem(item);true }
        }

        inner class ComponentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val thumbnail: ImageView = view.findViewById(R.id.img_component)
            val nameText: TextView = view.findViewById(R.id.tv_name)
            val partsText: TextView = view.findViewById(R.id.tv_parts)
            val deleteText: TextView = view.findViewById(R.id.tv_delete)
        }
    }

    /** Delete the chosen component and refresh the list. */
    override fun onLeftClick(twoButtonDialog: DialogFragment) {
        // Nothing is chosen, so there is nothing to delete.
        if (componentId.isEmpty()) return
        val name = componentId
        // Drop the cached entries of this component, then delete its folder.
        try {
            ComponentCache.modifiedTimes.remove(name)
            ComponentCache.aliases.remove(name)
            val prefix = name + "/"
            // Drops every bounds and pixel cache key that contains the id followed by a slash. For
            // the id abc, a key such as abc/x is removed.
            ComponentCache.boundsCache.keys.removeAll { it.contains(prefix) }
            ComponentCache.pixelCache.keys.removeAll { it.contains(prefix) }
            FileHelper.deleteRecursively(ComponentCache.componentDir(name))
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        componentId = ""
        util.ToastUtil.show(R.string.component_manage_delete)
        refreshList()
    }
}

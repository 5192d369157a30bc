/*
 * Builds a NiceDialog menu, 300 wide, that shows either a three-column grid of icon entries or,
 * after showPanel(true), a text-input panel in the grid's place. The "type" argument picks the
 * grid contents: 1 gives the two-entry list, and any other value gives the three-entry list,
 * including a missing argument, which falls back to DEFAULT_VALUE. convertView wires grid taps,
 * two buttons and the panel's confirm view. The confirm view sends the EditText contents to
 * listener.onSelect. Callbacks go through a safe call on listener, so they do nothing until a
 * caller sets it.
 */
package app.dialog4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ClickListener
import app.callback.ClickRouter
import app.collection.ui.AdapterClickListener
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import cn.bririlia.animmaker.R

class MenuDialog : BaseNiceDialog() {

    init {
        width = 300
    }

    /**
     * Lazy, so the argument bundle is read on first access in convertView rather than at
     * construction; a null bundle also yields DEFAULT_VALUE.
     */
    private val type by lazy { arguments?.getInt("type", DEFAULT_VALUE) ?: DEFAULT_VALUE }

    companion object {
        const val DEFAULT_VALUE=0
    }

    private val menuList = listOf(
        MenuModel("贴纸", R.drawable.ab9),
        MenuModel("文字", R.drawable.an3),
        MenuModel("移动图层", R.drawable.acr)
        )

    private val simpleList = listOf(
        MenuModel("贴纸", R.drawable.ab9),
        MenuModel("文字",R.drawable.an3)
    )
    /**
     * Both are filled in convertView and stay null before it runs, which makes showPanel a no-op
     * until the view exists.
     */
    private var panel: LinearLayout? = null
    private var recycler: RecyclerView? = null

    interface MenuListener {
        fun onSelect(name: String)
        fun onItemClick(model: MenuModel)
    }

    var listener: MenuListener? = null

    data class MenuModel(var name: String, var icon: Int)

    override fun intLayoutId(): Int {
        return R.layout.l8
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        panel = holder?.getView(R.id.a34)

        holder?.getView<RecyclerView>(R.id.a7g)?.apply {
            recycler = this

            layoutManager = GridLayoutManager(requireContext(), 3)

            if (type == 1){
                adapter = MenuAdapter(simpleList)
            }else {
                adapter = MenuAdapter(menuList)
            }

        }

        holder?.getView<View>(R.id.a0c)?.setOnClickListener(ClickListener(this, 16))

        holder?.getView<View>(R.id.a_y)?.setOnClickListener(ClickRouter(this, 20))

        if (holder != null) {
            // The text is read when the view is clicked, so the current input is sent, not the
            // text present at setup.
            holder.getView<View>(R.id.a47)?.setOnClickListener { listener?.onSelect(holder.getView<EditText>(R.id.menuTextInput).text.toString()) }
        }

        // Each newly built view starts in grid mode with the panel hidden.
        showPanel(false)
    }

    /**
     * Exactly one of panel and grid is visible; GONE rather than INVISIBLE means the hidden one
     * takes no layout space.
     */
    fun showPanel(show: Boolean) {
        if (show) {
            panel?.visibility = View.VISIBLE
            recycler?.visibility = View.GONE
        } else {
            panel?.visibility = View.GONE
            recycler?.visibility = View.VISIBLE
        }
    }

    /**
     * Binds each MenuModel into a MenuHolder and stores the model on the holder, which is handed
     * with this dialog to the click listener set in MenuHolder.
     */
    inner class MenuAdapter(private val list: List<MenuModel>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_menu, parent, false)

            return MenuHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // The cast holds because onCreateViewHolder returns only MenuHolder instances.
            val h = holder as MenuHolder
            val model = list[position]

            h.model = model
            h.icon.setImageResource(model.icon)
            h.label.text = model.name
        }
    }

    inner class MenuHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.a59)
        val label: TextView = view.findViewById(R.id.adp)

        var model: MenuModel? = null

        init {
            // The listener is set once per holder, while model changes on every bind, so the
            // holder passed here carries whichever entry it currently shows.
            view.setOnClickListener(AdapterClickListener(this@MenuHolder, this@MenuDialog, 3))
        }
    }
}

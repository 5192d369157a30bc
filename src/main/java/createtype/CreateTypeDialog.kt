/*
 * Bottom sheet that shows the available creation modes in a three-column grid and reports the
 * tapped one to a listener. onAttach takes that listener from the host activity or, in preference,
 * from the parent fragment. onViewCreated builds the entries, some of them filtered by a
 * comma-separated setting, and submits them to the adapter. A tap then goes through
 * DialogAdapterListener back to that listener, and the sheet is dismissed.
 */
package createtype

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.SettingsStore
import app.list.click.ImageTextAdapter
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CreateTypeDialog : BottomSheetDialogFragment() {

    private var viewCache = mutableMapOf<Int, View>()

    interface CreateTypeSelectListener {
        fun onCreateTypeSelected(createType: CreateType)
    }

    /**
     * Set in onAttach. If neither host implements the interface it stays null, and a tap only
     * dismisses the sheet.
     */
    var listener: CreateTypeSelectListener? = null

    /**
     * The grid shows entries in the order they are appended here: draw, type 3, type 4, avatar
     * frame, then comment frame.
     */
    val createTypes: MutableList<CreateType> = ArrayList()

    /**
     * Created on first use in onViewCreated. Its clicks reach this dialog through
     * DialogAdapterListener.
     */
    val adapter by lazy { ImageTextAdapter(DialogAdapterListener(this)) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CreateTypeSelectListener) {
            listener = context
        }
        // Checked after the activity, so a parent fragment that implements the interface overrides
        // the activity.
        if (parentFragment is CreateTypeSelectListener) {
            listener = parentFragment as CreateTypeSelectListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_create_type, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails at once, naming the missing resource, if the layout has no grid view.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.createTypeRecyclerView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.createTypeRecyclerView)
            )
        // the layout root has to be a LinearLayout
        view as LinearLayout
        recyclerView.adapter = adapter
        // Three columns, so the five possible entries fill two rows.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)


        // Lists which optional entries to show. A missing or null value falls back to all three.
        // Each check is a substring match, so a stored value of "draw" shows draw plus the two
        // fixed entries, types 3 and 4.
        val types = SettingsStore.getInstance().mmkv.getString("show_draw_lists", "draw,avatarFrame,commentFrame")?:"draw,avatarFrame,commentFrame"

        if(types.contains("draw")) {
            createTypes += CreateType(
                R.drawable.icon_brush_white,
                0,
                App.application.getString(R.string.draw)
            )
        }

        // Types 3 and 4 are added whatever the setting holds.
        createTypes += CreateType(
            R.drawable.icon_brush_frame_first,
            3,
            App.application.getString(R.string.component_anim)
        )

        createTypes += CreateType(
            R.drawable.icon_brush_frame_second,
            4,
            App.application.getString(R.string.ai_component)
        )

        if(types.contains("avatarFrame")){
            createTypes+= CreateType(
                R.drawable.icon_brush_frame_three,
                1,
                App.application.getString(R.string.head_frame)
            )
        }
        if(types.contains("commentFrame")){
            createTypes += CreateType(
                R.drawable.icon_brush_frame_four,
                2,
                App.application.getString(R.string.comment_frame)
            )
        }
        // Hands the finished list to the adapter, which shows one grid cell per entry.
        adapter.submitList(createTypes)
    }

    override fun getTheme(): Int {
        // Styles the sheet with the app's bottom sheet theme instead of the default one.
        return R.style.AppBottomSheetDialogTheme
    }

}

/*
 * Shows a horizontal row of preset swatches and posts each tapped color as a TextColorSelected
 * event on the default EventBus. The binding getter looks up the image and the list by id on every
 * access and throws if either is missing, so it is only used from onViewCreated. The image's
 * clicks go to a ClickDispatcher built with this fragment and the code 5.
 */
package app.clicks

import ai.task.ClickDispatcher
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.edit.layers.ComponentAdapter
import app.message2.TextColorSelected
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.view.NestedScrollableHost
import ui.binding.ImageListBinding
import org.greenrobot.eventbus.EventBus

class StrokeColorFragment : Fragment(R.layout.image_list) {

    /**
     * Unlike the text and background lists, this one has nine colors: it starts with black and has
     * no white entry.
     */
    private val colors = listOf<String>(
        "#000000",
        "#CC1B1D",
        "#FE6F01",
        "#FFD200",
        "#82B800",
        "#235A20",
        "#5AFFA0",
        "#01BEFF",
        "#003277"
    )

    // Looks up the image and the list; a missing one fails with its resource name.
    private val binding: ImageListBinding get() {
        val view = requireView()
        // Holds the id being looked up, so the error names whichever view is missing first; a
        // missing image reports its own id, and the list is then never checked.
        var id = 2131296450
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131296450)
        if (imageView != null) {
            id = 2131296678
            val listView = ViewBindings.findChildViewById<RecyclerView>(view, 2131296678)
            if (listView != null) {
                return ImageListBinding(view as NestedScrollableHost, imageView, listView)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.listView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            // Each tap posts a fresh event; the fragment keeps no record of which color was
            // chosen.
            adapter = ComponentAdapter(colors) { color ->
                EventBus.getDefault().post(TextColorSelected(color = color))
            }
        }
        binding.imageView.setOnClickListener(ClickDispatcher(this, 5))
    }
}

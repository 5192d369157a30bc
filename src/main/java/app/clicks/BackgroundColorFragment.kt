/*
 * Shows a horizontal row of preset color swatches and posts each tapped color as a
 * TextBgColorSelected event on the default EventBus. The binding is rebuilt from the current view
 * on every access, so all setup runs in onViewCreated, once the view exists. Two extra images get
 * their own listeners: the shared ColorActionClickListener.clearAction, and a ClickHandler built
 * with this fragment and the code 2.
 */
package app.clicks

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawing2.ClickHandler
import app.edit.layers.ComponentAdapter
import app.message2.TextBgColorSelected
import cn.bririlia.animmaker.R
import ui.binding.ScrollableImageBinding
import org.greenrobot.eventbus.EventBus

class BackgroundColorFragment : Fragment(R.layout.scrollable_image) {

    /**
     * Hex strings in display order; the adapter gets this list as it stands, so white is the first
     * swatch and black the last.
     */
    private val colors = listOf<String>(
        "#ffffff",
        "#CC1B1D",
        "#FE6F01",
        "#FFD200",
        "#82B800",
        "#235A20",
        "#5AFFA0",
        "#01BEFF",
        "#003277",
        "#000000"
    )

    /**
     * Bound to the current view on each access. requireView throws if that happens while no view exists.
     */
    private val binding: ScrollableImageBinding get() = ScrollableImageBinding.bind(requireView())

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
                EventBus.getDefault().post(TextBgColorSelected(color = color))
            }
        }
        binding.firstImage.setOnClickListener(ColorActionClickListener.clearAction)
        binding.secondImage.setOnClickListener(ClickHandler(this, 2))
    }
}

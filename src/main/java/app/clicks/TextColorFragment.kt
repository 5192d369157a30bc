/*
 * Shows a horizontal row of ten preset swatches, white first and black last, and posts each tapped
 * color as a StrikeTextColorSelected event on the default EventBus. It uses the same
 * scrollable_image layout as BackgroundColorFragment and differs in the event type and in its two
 * image listeners: ClearColorClickListener.instance, and a LikeClickListener built with this
 * fragment and the code 9.
 */
package app.clicks

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.LikeClickListener
import app.edit.layers.ComponentAdapter
import app.message2.StrikeTextColorSelected
import cn.bririlia.animmaker.R
import ui.binding.ScrollableImageBinding
import org.greenrobot.eventbus.EventBus

class TextColorFragment : Fragment(R.layout.scrollable_image) {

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
     * Bound to the current view on each access. Touch it only once the view exists, because
     * requireView throws before then.
     */
    private val binding get() = ScrollableImageBinding.bind(requireView())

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
                EventBus.getDefault().post(StrikeTextColorSelected(color = color))
            }
        }
        binding.firstImage.setOnClickListener(ClearColorClickListener.instance)
        binding.secondImage.setOnClickListener(LikeClickListener(this, 9))
    }
}

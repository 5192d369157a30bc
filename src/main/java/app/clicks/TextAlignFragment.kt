/*
 * Offers three alignment images, left, center and right, of which exactly one is selected, and
 * posts the chosen position as a PointSampler event on the default EventBus. Each tap runs
 * setSelectedTab, which sets the selected flags first and then posts. onViewCreated wires the taps
 * and selects center directly, so no event goes out until the first tap.
 */
package app.clicks

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.message2.PointSampler
import cn.bririlia.animmaker.R
import ui.binding.ImageTripleBinding
import org.greenrobot.eventbus.EventBus

class TextAlignFragment : Fragment(R.layout.fragment_text_align) {

    // Looks up the three images; a missing one fails with its resource name.
    private val binding: ImageTripleBinding get() = run lazy@{
        val view = requireView()
        // Holds the id being looked up, so the error names the first missing image and later ones
        // are not checked.
        var id = 2131296414
        val firstImage = ViewBindings.findChildViewById<ImageView>(view, 2131296414)
        if (firstImage != null) {
            id = 2131296415
            val secondImage = ViewBindings.findChildViewById<ImageView>(view, 2131296415)
            if (secondImage != null) {
                id = 2131296416
                val thirdImage = ViewBindings.findChildViewById<ImageView>(view, 2131296416)
                if (thirdImage != null) {
                    return@lazy ImageTripleBinding(view as LinearLayout, firstImage, secondImage, thirdImage)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Any position other than 0 or 1 selects the right image, e.g. 5 or -1 highlight right, but
     * the posted PointSampler still carries that raw value.
     */
    fun setSelectedTab(position: Int) {
        when (position) {
            0 -> {
                binding.leftImage.isSelected = true
                binding.centerImage.isSelected = false
                binding.rightImage.isSelected = false
            }
            1 -> {
                binding.leftImage.isSelected = false
                binding.centerImage.isSelected = true
                binding.rightImage.isSelected = false
            }
            else -> {
                binding.leftImage.isSelected = false
                binding.centerImage.isSelected = false
                binding.rightImage.isSelected = true
            }
        }
        // Posted on every call, after the flags change, even when the tab tapped is already
        // selected.
        EventBus.getDefault().post(PointSampler(position))
    }

    companion object {
        /** The tab that starts selected: center. */
        const val DEFAULT_SELECTION = 1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.leftImage.setOnClickListener { setSelectedTab(0) }
        binding.centerImage.setOnClickListener { setSelectedTab(1) }
        binding.rightImage.setOnClickListener { setSelectedTab(2) }
        // Selects center directly rather than through setSelectedTab, so the view starts on center
        // without posting a PointSampler.
        binding.leftImage.isSelected = false
        binding.centerImage.isSelected = true
        binding.rightImage.isSelected = false
    }
}

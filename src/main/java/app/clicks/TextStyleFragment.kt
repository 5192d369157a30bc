/*
 * Hosts three style images and hands each tap to a separate listener built with this fragment and
 * a code: LikeClickListener with 10, ClickHandler with 3 and ClickDispatcher with 6. All three
 * images start unselected each time the view is created. The bold, italic and underline flags are
 * public JVM fields that start false, so other code can read and set them directly.
 */
package app.clicks

import ai.task.ClickDispatcher
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.drawing2.ClickHandler
import cn.bririlia.animmaker.R
import listener.LikeClickListener
import ui.binding.ImageTrioBinding

class TextStyleFragment : Fragment(R.layout.fragment_text_style) {

    @JvmField var boldSelected = false
    @JvmField var italicSelected = false
    @JvmField var underlineSelected = false

    // Looks up the three images; a missing one fails with its resource name.
    val binding: ImageTrioBinding get() = run lazy@{
        val view = requireView()
        // Holds the id being looked up, so the error names the first missing image and later ones
        // are not checked.
        var id = 2131296603
        val firstImage = ViewBindings.findChildViewById<ImageView>(view, 2131296603)
        if (firstImage != null) {
            id = 2131296604
            val secondImage = ViewBindings.findChildViewById<ImageView>(view, 2131296604)
            if (secondImage != null) {
                id = 2131296605
                val thirdImage = ViewBindings.findChildViewById<ImageView>(view, 2131296605)
                if (thirdImage != null) {
                    return@lazy ImageTrioBinding(view as LinearLayout, firstImage, secondImage, thirdImage)
                }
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

        binding.leftImage.setOnClickListener(LikeClickListener(this, 10))
        binding.rightImage.setOnClickListener(ClickHandler(this, 3))
        binding.centerImage.setOnClickListener(ClickDispatcher(this, 6))
        // Cleared on each view creation, while the three flags above keep their values, so a
        // recreated view can show an unselected image while its flag is still true.
        binding.leftImage.isSelected = false
        binding.rightImage.isSelected = false
        binding.centerImage.isSelected = false
    }
}

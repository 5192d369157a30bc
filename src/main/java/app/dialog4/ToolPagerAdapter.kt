/*
 * Supplies a ViewPager2 with six text-styling pages: stroke color, text color, background color,
 * alignment, style and font. createFragment builds a new fragment for each position.
 */
package app.dialog4

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.clicks.BackgroundColorFragment
import app.clicks.FontPickerFragment
import app.clicks.StrokeColorFragment
import app.clicks.TextAlignFragment
import app.clicks.TextColorFragment
import app.clicks.TextStyleFragment

class ToolPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    /**
     * Must match the cases in createFragment; position 5 falls to the font picker.
     */
    override fun getItemCount(): Int = 6
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> StrokeColorFragment()
            1 -> TextColorFragment()
            2 -> BackgroundColorFragment()
            3 -> TextAlignFragment()
            4 -> TextStyleFragment()
            else -> FontPickerFragment()
        }
    }
}

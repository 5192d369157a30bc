/*
 * Page-change callback that only passes selection to the base class.
 */
package app.sticker2

import androidx.viewpager2.widget.ViewPager2

class PageChangeForwarder : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }
}

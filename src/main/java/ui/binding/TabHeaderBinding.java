package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabHeaderBinding {
    public final LinearLayout header;

    public final TabLayout tabs;

    public final ViewPager2 pager;

    /**
     * header is the second LinearLayout. The first LinearLayout and divider are accepted but not
     * stored.
     */
    public TabHeaderBinding(
            LinearLayout linearLayout,
            LinearLayout linearLayout2,
            View divider,
            TabLayout tabLayout,
            ViewPager2 viewPager) {
        this.header = linearLayout2;
        this.tabs = tabLayout;
        this.pager = viewPager;
    }

}

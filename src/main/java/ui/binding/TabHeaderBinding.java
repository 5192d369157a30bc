/*
 * Binds a LinearLayout root holding a header, a status bar placeholder, a TabLayout and a
 * ViewPager2. bind looks up the four children in that order and throws a NullPointerException
 * naming the first id it cannot find. Otherwise it passes the root as the first constructor
 * argument, which is dropped.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import cn.bririlia.animmaker.R;
import androidx.viewbinding.ViewBindings;

public final class TabHeaderBinding {
    public final LinearLayout header;

    public final TabLayout tabs;

    public final ViewPager2 pager;

    public final View statusBarPlaceHolder;

    /**
     * header is the second LinearLayout. The first LinearLayout is accepted but not stored.
     */
    public TabHeaderBinding(
            LinearLayout linearLayout,
            LinearLayout linearLayout2,
            View statusBarPlaceHolder,
            TabLayout tabLayout,
            ViewPager2 viewPager) {
        this.header = linearLayout2;
        this.tabs = tabLayout;
        this.pager = viewPager;
        this.statusBarPlaceHolder = statusBarPlaceHolder;
    }

    public static TabHeaderBinding bind(View view) {
        // For example, a layout with header and status_bar but no tab_layout stops at the third
        // lookup, and the message names tab_layout; view_pager is never checked.
        int id = R.id.header;
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.header);
        if (header != null) {
            id = R.id.status_bar;
            View statusBar = ViewBindings.findChildViewById(view, R.id.status_bar);
            if (statusBar != null) {
                id = R.id.tab_layout;
                TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(view, R.id.tab_layout);
                if (tabs != null) {
                    id = R.id.view_pager;
                    ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(view, R.id.view_pager);
                    if (pager != null) {
                        // The root is cast to LinearLayout, so the layout's root view has to be
                        // one.
                        return new TabHeaderBinding((LinearLayout) view, header, statusBar, tabs, pager);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

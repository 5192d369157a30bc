/*
 * Reuses three Object fields for different roles depending on the constructor. They can hold a tab
 * layout and pager binding, a TransformParams root with the pager as target, or two parallel lists
 * built from item entries. bind builds the view form. fill writes values into root as a
 * TransformParams and returns pager, so it needs an instance from the no-argument or single-target
 * constructor.
 */
package ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import anim.TransformParams;
import cn.bririlia.animmaker.R;
import model.ItemEntry;
import androidx.viewbinding.ViewBindings;

public class TabPagerBinding {
    public final Object root;
    public Object tabLayout;
    public Object pager;

    public TabPagerBinding(Object target) {
        this.root = new TransformParams<>();
        this.pager = null;
        this.pager = target;
    }

    public TabPagerBinding(ViewGroup root, View tabLayout, Object pager) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    public static TabPagerBinding bind(View root) {
        int id;
        // Either failed lookup leaves the block and reaches the shared throw, with id naming the
        // view that was missing.
        missingId:
        {
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(root, R.id.tab_layout);
            if (tabLayout != null) {
                id = R.id.view_pager;
                ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(root, R.id.view_pager);
                if (pager != null) {
                    return new TabPagerBinding((FrameLayout) root, tabLayout, pager);
                }
            } else {
                id = R.id.tab_layout;
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The params argument is ignored. The result is whatever pager holds, which is null after the
     * no-argument constructor until it is set.
     */
    public Object getTarget(TransformParams params) {
        return pager;
    }

    // Stores the values in the shared params and returns the target for them
    public Object fill(float x, float y, Object v, Object motionEvent, float dX, float dY, float scale) {
        // Each call overwrites the one shared TransformParams, so values from an earlier call are
        // not kept.
        TransformParams params = (TransformParams) root;
        params.x = x;
        params.y = y;
        params.view = v;
        params.event = motionEvent;
        params.dX = dX;
        params.dY = dY;
        params.scale = scale;
        return getTarget((TransformParams) root);
    }

    /**
     * root receives each entry's info name and tabLayout its data content at the same index, so
     * both lists match the entries in size and order.
     */
    public TabPagerBinding(List<ItemEntry> entries) {
        pager = entries;
        root = new ArrayList<>(entries.size());
        tabLayout = new ArrayList<>(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            ((List) root).add(entries.get(i).info.getName());
            ((List) tabLayout).add(entries.get(i).data.getContent());
        }
    }

    public TabPagerBinding(FrameLayout frame, LinearLayout layout, RecyclerView list) {
        this.root = frame;
        this.pager = layout;
        this.tabLayout = list;
    }

    public TabPagerBinding() {
        root = new TransformParams<>();
        pager = null;
    }
}

package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.bririlia.animmaker.R;

/**
 * View binding of a sticker category page (layout fragment_sticker_page): the sticker grid and
 * tabLayout, the panel the recent page shows while it has no stickers.
 */
public final class StickerPageBinding {
    public final View root;
    public final RecyclerView pager;
    public final LinearLayout tabLayout;

    private StickerPageBinding(View root, RecyclerView pager, LinearLayout tabLayout) {
        this.root = root;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    public static StickerPageBinding bind(View root) {
        RecyclerView pager = root.findViewById(R.id.pager);
        if (pager == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.pager));
        }
        LinearLayout tabLayout = root.findViewById(R.id.tab_layout);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tab_layout));
        }
        return new StickerPageBinding(root, pager, tabLayout);
    }
}

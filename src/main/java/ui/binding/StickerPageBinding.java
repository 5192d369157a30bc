package ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bririlia.animmaker.R;

/**
 * View binding of a sticker category page (layout fragment_sticker_page): the sticker grid.
 */
public final class StickerPageBinding {
    public final View root;
    public final RecyclerView pager;

    private StickerPageBinding(View root, RecyclerView pager) {
        this.root = root;
        this.pager = pager;
    }

    public static StickerPageBinding bind(View root) {
        RecyclerView pager = root.findViewById(R.id.pager);
        if (pager == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.pager));
        }
        return new StickerPageBinding(root, pager);
    }
}

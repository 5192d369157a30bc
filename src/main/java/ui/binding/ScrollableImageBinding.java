/*
 * Binds two image views and a RecyclerView under a NestedScrollableHost root. bind() looks up iv1,
 * iv2 and rv in that order and advances missingId before each lookup, so the NullPointerException
 * names the first id not found. The constructor then discards the root and keeps only the three
 * children.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.view.NestedScrollableHost;
import androidx.viewbinding.ViewBindings;

public final class ScrollableImageBinding {
    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final RecyclerView listView;

    public ScrollableImageBinding(
            @NonNull NestedScrollableHost rootView,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage,
            @NonNull RecyclerView listView) {
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.listView = listView;
    }

    @NonNull
    public static ScrollableImageBinding bind(@NonNull View root) {
        int missingId = R.id.iv1;
        ImageView firstImage = ViewBindings.findChildViewById(root, R.id.iv1);
        if (firstImage != null) {
            missingId = R.id.iv2;
            ImageView secondImage = ViewBindings.findChildViewById(root, R.id.iv2);
            if (secondImage != null) {
                missingId = R.id.rv;
                RecyclerView listView = ViewBindings.findChildViewById(root, R.id.rv);
                if (listView != null) {
                    // A root of another class throws ClassCastException here, only after all three
                    // children were found.
                    return new ScrollableImageBinding(
                            (NestedScrollableHost) root, firstImage, secondImage, listView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}

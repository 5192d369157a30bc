/*
 * Keeps the image view and the list of a layout rooted in a NestedScrollableHost. The root is
 * taken but not stored, so there is no getRoot() and no lookup by id.
 */
package ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bririlia.animmaker.view.NestedScrollableHost;

public final class ImageListBinding {
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView listView;

    public ImageListBinding(@NonNull NestedScrollableHost rootView, @NonNull ImageView imageView, @NonNull RecyclerView listView) {
        this.imageView = imageView;
        this.listView = listView;
    }
}

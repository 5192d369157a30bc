/*
 * Keeps only the RecyclerView of a layout rooted in a NestedScrollableHost and discards the root
 * argument.
 */
package ui.binding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bririlia.animmaker.view.NestedScrollableHost;

public final class ListOnlyBinding {
    @NonNull
    public final RecyclerView listView;

    public ListOnlyBinding(@NonNull NestedScrollableHost rootView, @NonNull RecyclerView listView) {
        this.listView = listView;
    }
}

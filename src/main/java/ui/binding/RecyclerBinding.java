/*
 * The constructor takes two RecyclerViews and keeps only the second. Swapping them at the call
 * site still compiles but changes the stored view.
 */
package ui.binding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerBinding(@NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerView1) {
        this.recyclerView = recyclerView1;
    }
}

package ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Views of the ExtractFragment layout, in the order ExtractFragment passes them. */
public final class ExtractBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView selectButton;

    /** Shown when there is no extracted audio. */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public ExtractBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView selectButton,
            @NonNull LinearLayout contentLayout,
            @NonNull RecyclerView recyclerView) {
        this.root = rootView;
        this.selectButton = selectButton;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }
}

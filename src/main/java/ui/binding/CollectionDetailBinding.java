package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of the collection detail layout: the head layout, the work list in its refresh layout,
 * the status bar spacer and the title bar (bound by ContentBinding.bind()).
 */
public final class CollectionDetailBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View emptyView;

    @NonNull
    public final ContentBinding contentBinding;

    public CollectionDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout bodyLayout,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull View emptyView,
            @NonNull ContentBinding contentBinding) {
        this.rootLayout = rootLayout;
        this.bodyLayout = bodyLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.contentBinding = contentBinding;
    }
}

/*
 * Groups a list screen's tip layout, RecyclerView and SmartRefreshLayout under a ConstraintLayout
 * root. There is no bind or inflate, so whoever builds it must find the four views and pass them
 * in constructor order.
 */
package ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Views of the list2 RenlaVikFragment layout (tip, recycler, refresh). */
public final class FragmentRenlaVik2Binding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout tip;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final SmartRefreshLayout refresh;

    /**
     * Fields are stored as given; nothing here checks that the views sit under root.
     */
    public FragmentRenlaVik2Binding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout tip,
            @NonNull RecyclerView recycler,
            @NonNull SmartRefreshLayout refresh) {
        this.root = rootView;
        this.tip = tip;
        this.recycler = recycler;
        this.refresh = refresh;
    }
}

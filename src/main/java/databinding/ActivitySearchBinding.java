/*
 * Holds the views of the search screen: back and search buttons, a keyword input, a header row, an
 * empty-state block with its icon, a refresh wrapper, a result list, and a content area with a
 * divider. Unlike most bindings here, it has neither a bind nor an inflate method, so the caller
 * must find each view itself and pass them in constructor order. It also has no getRoot, so
 * callers read the root field directly. Each argument is stored unchanged and nothing is checked.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Views of activity_search, in ascending id order as SearchActivityActivity builds it. */
public final class ActivitySearchBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView searchButton;

    @NonNull
    public final TextView textView;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final EditText keywordInput;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View dividerView;

    /**
     * The parameter order must match how the caller passes the views. Several share a type (three
     * ImageViews, two LinearLayouts, two ConstraintLayouts), so swapping two of the same type
     * still compiles but binds the wrong view.
     */
    public ActivitySearchBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView backButton,
            @NonNull ImageView searchButton,
            @NonNull TextView textView,
            @NonNull LinearLayout headerLayout,
            @NonNull EditText keywordInput,
            @NonNull LinearLayout emptyView,
            @NonNull ImageView iconView,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull View dividerView) {
        this.root = rootView;
        this.backButton = backButton;
        this.searchButton = searchButton;
        this.textView = textView;
        this.headerLayout = headerLayout;
        this.keywordInput = keywordInput;
        this.emptyView = emptyView;
        this.iconView = iconView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
    }
}

/*
 * One binding class serves two layouts, and the constructor a caller uses decides which one. Both
 * constructors set refreshLayout. Each one fills its own four fields and writes null into the four
 * that belong to the other layout. A caller must therefore know which constructor built an
 * instance before reading any field other than refreshLayout.
 */
package ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Views of two list layouts that share this binding name: layout brivovan (follow tab:
 * login text, empty layout, list) and layout fragment_common_brivovan (category tab: app bar,
 * banner, list). Each constructor fills the views of its layout; the others stay null.
 */
public final class BrivovanBinding {
    /**
     * The only field set by both constructors, which is why it alone carries NonNull.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Non-null only after the FrameLayout constructor; emptyLayout, layout1 and subscriptions
     * follow the same rule.
     */
    public final TextView textView;

    public final LinearLayout emptyLayout;

    public final LinearLayout layout1;

    public final RecyclerView subscriptions;

    /**
     * Non-null only after the CoordinatorLayout constructor, as are banner, bannerLayout and
     * recyclerView.
     */
    public final AppBarLayout appBar;

    public final Banner banner;

    public final LinearLayout bannerLayout;

    public final RecyclerView recyclerView;

    /**
     * The two overloads differ only in the type of their first parameter, FrameLayout or
     * CoordinatorLayout, so the declared type of the root argument decides which set of fields
     * gets filled.
     */
    public BrivovanBinding(@NonNull FrameLayout rootView, @NonNull TextView textView, @NonNull LinearLayout emptyLayout,
            @NonNull LinearLayout layout1, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView subscriptions) {
        this.textView = textView;
        this.emptyLayout = emptyLayout;
        this.layout1 = layout1;
        this.refreshLayout = refreshLayout;
        this.subscriptions = subscriptions;
        this.appBar = null;
        this.banner = null;
        this.bannerLayout = null;
        this.recyclerView = null;
    }

    public BrivovanBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull Banner banner,
            @NonNull LinearLayout bannerLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.appBar = appBar;
        this.banner = banner;
        this.bannerLayout = bannerLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.textView = null;
        this.emptyLayout = null;
        this.layout1 = null;
        this.subscriptions = null;
    }
}

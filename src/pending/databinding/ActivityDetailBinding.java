package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import cn.bririlia.animmaker.R;
import ui.binding.ContentBinding;

/** Views of activity_detail; the toolbar is the title bar bound by ContentBinding.bind(). */
public final class ActivityDetailBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final FloatingActionButton actionButton;

    @NonNull
    public final TextView activityTitle;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ContentBinding toolbar;

    @NonNull
    public final ViewPager2 viewPager;

    public ActivityDetailBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton actionButton,
            @NonNull TextView activityTitle,
            @NonNull AppBarLayout appBarLayout,
            @NonNull TabLayout tabLayout,
            @NonNull ContentBinding toolbar,
            @NonNull ViewPager2 viewPager) {
        this.root = rootView;
        this.actionButton = actionButton;
        this.activityTitle = activityTitle;
        this.appBarLayout = appBarLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.action_button;
            FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.activity_title;
            TextView activityTitle = ViewBindings.findChildViewById(rootView, id);
            if (activityTitle == null) {
                break missingId;
            }
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ContentBinding toolbarBinding = ContentBinding.bind(toolbar);
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            return new ActivityDetailBinding((CoordinatorLayout) rootView, actionButton, activityTitle, appBarLayout,
                    tabLayout, toolbarBinding, viewPager);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

/*
 * Groups the user home screen's views into final fields so the activity and its observers can
 * reach them directly. The caller finds every view itself and passes them all to the public
 * constructor, which copies them one field at a time. There is no inflate or bind helper here. The
 * arguments are positional and many share a type, so whether each field gets the right view
 * depends entirely on the caller keeping the parameter order.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.bririlia.animmaker.view.GradientColorTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of activity_user_home (UserHomeActivity), in the order UserHomeActivity passes them; the
 * numeric ids are assigned to the fields the observers read, in rising id order.
 */
public final class ActivityUserHomeBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ConstraintLayout bottomBar;

    @NonNull
    public final AppBarLayout appbar;

    /**
     * Typed as plain View, so any view class in the layout can fill it, but only View methods are
     * available through it without a cast.
     */
    @NonNull
    public final View backBtn;

    @NonNull
    public final LinearLayout followLayout;

    @NonNull
    public final TextView followBtn;

    @NonNull
    public final LinearLayout shareLayout;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final TextView fansCount;

    @NonNull
    public final TextView followCount;

    @NonNull
    public final ImageView headFrame;

    @NonNull
    public final FrameLayout headFrameLayout;

    @NonNull
    public final View overlay;

    @NonNull
    public final LinearLayout headFrameListLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final RecyclerView frameList;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Also a plain View, so any view type placed at this position is accepted.
     */
    @NonNull
    public final View headerView;

    @NonNull
    public final TextView likesTotal;

    @NonNull
    public final TextView points;

    @NonNull
    public final TextView profile;

    @NonNull
    public final TextView balance;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ImageView blurBackground;

    @NonNull
    public final TextView worksCount;

    /**
     * Must be given a GradientColorTextView or a subclass of it; a plain TextView does not match
     * this parameter.
     */
    @NonNull
    public final GradientColorTextView name;

    @NonNull
    public final ViewPager2 pager;

    /**
     * Arguments are matched only by position. Runs of same-typed parameters, such as fansCount and
     * followCount or likesTotal, points, profile and balance, still compile if swapped and would
     * silently bind the wrong text. The NonNull marks are lint hints, not runtime checks, so a
     * null passed here is stored as it is.
     */
    public ActivityUserHomeBinding(
            @NonNull FrameLayout rootView,
            @NonNull ConstraintLayout bottomBar,
            @NonNull AppBarLayout appbar,
            @NonNull View backBtn,
            @NonNull LinearLayout followLayout,
            @NonNull TextView followBtn,
            @NonNull LinearLayout shareLayout,
            @NonNull LinearLayout actionLayout,
            @NonNull TextView fansCount,
            @NonNull TextView followCount,
            @NonNull ImageView headFrame,
            @NonNull FrameLayout headFrameLayout,
            @NonNull View overlay,
            @NonNull ImageView closeImage,
            @NonNull LinearLayout headFrameListLayout,
            @NonNull LinearLayout headerLayout,
            @NonNull RecyclerView frameList,
            @NonNull TabLayout tabLayout,
            @NonNull View headerView,
            @NonNull TextView likesTotal,
            @NonNull TextView points,
            @NonNull TextView profile,
            @NonNull TextView balance,
            @NonNull View extraView,
            @NonNull ImageView avatarView,
            @NonNull ImageView blurBackground,
            @NonNull TextView worksCount,
            @NonNull GradientColorTextView name,
            @NonNull ViewPager2 pager) {
        // Only root takes its value from a parameter with a different name, rootView; every other
        // field takes the argument with the same name.
        this.root = rootView;
        this.bottomBar = bottomBar;
        this.appbar = appbar;
        this.backBtn = backBtn;
        this.followLayout = followLayout;
        this.followBtn = followBtn;
        this.shareLayout = shareLayout;
        this.actionLayout = actionLayout;
        this.fansCount = fansCount;
        this.followCount = followCount;
        this.headFrame = headFrame;
        this.headFrameLayout = headFrameLayout;
        this.overlay = overlay;
        this.headFrameListLayout = headFrameListLayout;
        this.headerLayout = headerLayout;
        this.frameList = frameList;
        this.tabLayout = tabLayout;
        this.headerView = headerView;
        this.likesTotal = likesTotal;
        this.points = points;
        this.profile = profile;
        this.balance = balance;
        this.avatarView = avatarView;
        this.blurBackground = blurBackground;
        this.worksCount = worksCount;
        this.name = name;
        this.pager = pager;
    }
}

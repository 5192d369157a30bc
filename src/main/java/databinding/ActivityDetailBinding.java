/*
 * Binds the activity detail layout: both inflate() overloads create the tree and pass it to
 * bind(). bind() looks up twelve required children by id, turns the toolbar and the info block
 * into their own bindings, and throws naming the first id it cannot find. The constructor only
 * stores the results, and getRoot() returns the CoordinatorLayout that bind() was given.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import cn.bririlia.animmaker.R;
import ui.binding.ContentBinding;

/** Views of activity_detail; the toolbar is the title bar bound by ContentBinding.bind(). */
public final class ActivityDetailBinding {
    @NonNull
    public final CoordinatorLayout root;

    /**
     * The ExtendedFloatingActionButton found under action_button.
     */
    @NonNull
    public final ExtendedFloatingActionButton actionButton;

    /**
     * Found under activity_title, a different view from titleView, which is found under title.
     */
    @NonNull
    public final TextView activityTitle;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * A ContentBinding built over the toolbar view, not the view itself.
     */
    @NonNull
    public final ContentBinding toolbar;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ImageView bannerView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView introView;

    /** The included info block: the activity name and the rules entry. */
    @NonNull
    public final ActivityInfoBinding infoLayout;

    /**
     * publisherView and timeView are found under the publisher and time ids; the same id name in
     * another layout does not clash, because each lookup searches only this rootView.
     */
    @NonNull
    public final TextView publisherView;

    @NonNull
    public final TextView timeView;

    /**
     * The parameters come in the order bind() finds the views, and each one fills the field of the
     * same name; the TextViews are interchangeable by type, so passing them in swapped order would
     * still compile.
     */
    public ActivityDetailBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull ExtendedFloatingActionButton actionButton,
            @NonNull TextView activityTitle,
            @NonNull AppBarLayout appBarLayout,
            @NonNull TabLayout tabLayout,
            @NonNull ContentBinding toolbar,
            @NonNull ViewPager2 viewPager,
            @NonNull ImageView bannerView,
            @NonNull TextView titleView,
            @NonNull TextView introView,
            @NonNull ActivityInfoBinding infoLayout,
            @NonNull TextView publisherView,
            @NonNull TextView timeView) {
        this.root = rootView;
        this.actionButton = actionButton;
        this.activityTitle = activityTitle;
        this.appBarLayout = appBarLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.bannerView = bannerView;
        this.titleView = titleView;
        this.introView = introView;
        this.infoLayout = infoLayout;
        this.publisherView = publisherView;
        this.timeView = timeView;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the root gets no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached: a non-null parent only lets inflate build layout params of
        // that parent's type, and addView below does the attaching, so attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind() runs after addView, so if a required view is missing, the root has already been
        // added to parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static ActivityDetailBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the id that was not found.
        int id;
        missingId: {
            id = R.id.action_button;
            ExtendedFloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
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
            // Built before view_pager is looked up; if a later view is missing, this binding is
            // dropped along with the throw.
            ContentBinding toolbarBinding = ContentBinding.bind(toolbar);
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.banner;
            ImageView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }
            id = R.id.title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.intro;
            TextView introView = ViewBindings.findChildViewById(rootView, id);
            if (introView == null) {
                break missingId;
            }
            id = R.id.info_layout;
            View infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }
            // The info block is wrapped by ActivityInfoBinding.bind() before publisher and time
            // are looked up, so any failure inside that bind happens first.
            ActivityInfoBinding infoBinding = ActivityInfoBinding.bind(infoLayout);
            id = R.id.publisher;
            TextView publisherView = ViewBindings.findChildViewById(rootView, id);
            if (publisherView == null) {
                break missingId;
            }
            id = R.id.time;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a CoordinatorLayout; another root class
            // fails here even when every child was found.
            return new ActivityDetailBinding((CoordinatorLayout) rootView, actionButton, activityTitle, appBarLayout,
                    tabLayout, toolbarBinding, viewPager, bannerView, titleView, introView, infoBinding,
                    publisherView, timeView);
        }
        // Example: if intro is absent, id still equals R.id.intro, and its full resource name ends
        // the message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

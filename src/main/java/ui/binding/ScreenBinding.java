/*
 * Binds a screen of twenty-eight views, among them an app bar, a TabLayout, a ViewPager2, an input
 * field, seven label views and a nested title bar. inflate() always builds
 * activity_create_project, while bind() accepts any ConstraintLayout root that has these ids.
 * bind() looks up each id in a fixed order and throws a NullPointerException naming the first one
 * missing. The title bar is bound through ContentBinding.bind as soon as it is found, before the
 * last two lookups. The constructor only copies references.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.view.GradientColorTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.raphets.roundimageview.RoundImageView;

/** Views of screen (the mine page) and activity_create_project (the create-project form), two layouts with the same ids. */
public final class ScreenBinding {
    /**
     * This is the root handed to bind() and is returned only by getRoot(). It is distinct from
     * rootLayout, which is a child found under root_layout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * actionButton, gradientSubtitle, shadowPanel, contentLayout, frameTop, shadowOne, shadowTwo,
     * dividerView, labelSix, labelSeven and useButton are typed only as View, so any more specific
     * use needs a cast.
     */
    @NonNull
    public final View actionButton;

    @NonNull
    public final RoundImageView roundImage;

    @NonNull
    public final GradientColorTextView gradientTitle;

    @NonNull
    public final View gradientSubtitle;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final View shadowPanel;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final View contentLayout;

    @NonNull
    public final View frameTop;

    /**
     * This field is a TabLayout, and the lookup under frame_bottom is typed to match. A view of a
     * different class there makes bind() throw ClassCastException.
     */
    @NonNull
    public final TabLayout frameBottom;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final View shadowOne;

    @NonNull
    public final View shadowTwo;

    @NonNull
    public final View dividerView;

    /**
     * Nothing here connects this pager to the TabLayout, so any link between them is made by the
     * caller.
     */
    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    @NonNull
    public final View labelSix;

    @NonNull
    public final View labelSeven;

    /**
     * Built by ContentBinding.bind from the view under title_bar through the title-bar
     * constructor, so its list and colour-picker fields are null.
     */
    @NonNull
    public final ContentBinding titleBar;

    @NonNull
    public final View useButton;

    @NonNull
    public final TextView countText;

    public ScreenBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppBarLayout appBarLayout,
            @NonNull View actionButton,
            @NonNull RoundImageView roundImage,
            @NonNull GradientColorTextView gradientTitle,
            @NonNull View gradientSubtitle,
            @NonNull TextView titleText,
            @NonNull EditText inputField,
            @NonNull View shadowPanel,
            @NonNull ImageView headerImage,
            @NonNull View contentLayout,
            @NonNull View frameTop,
            @NonNull TabLayout frameBottom,
            @NonNull ImageView iconImage,
            @NonNull View shadowOne,
            @NonNull View shadowTwo,
            @NonNull View dividerView,
            @NonNull ViewPager2 viewPager,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull TextView labelFive,
            @NonNull View labelSix,
            @NonNull View labelSeven,
            @NonNull ContentBinding titleBar,
            @NonNull View useButton,
            @NonNull TextView countText) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.appBarLayout = appBarLayout;
        this.actionButton = actionButton;
        this.roundImage = roundImage;
        this.gradientTitle = gradientTitle;
        this.gradientSubtitle = gradientSubtitle;
        this.titleText = titleText;
        this.inputField = inputField;
        this.shadowPanel = shadowPanel;
        this.headerImage = headerImage;
        this.contentLayout = contentLayout;
        this.frameTop = frameTop;
        this.frameBottom = frameBottom;
        this.iconImage = iconImage;
        this.shadowOne = shadowOne;
        this.shadowTwo = shadowTwo;
        this.dividerView = dividerView;
        this.viewPager = viewPager;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.titleBar = titleBar;
        this.useButton = useButton;
        this.countText = countText;
    }

    /**
     * Returns rootView, the view bind() received, not rootLayout.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching, then binds, so the caller must add
     * getRoot() to a hierarchy.
     */
    @NonNull
    public static ScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_create_project, null, false));
    }

    /**
     * Each lookup searches only below rootView and never matches rootView itself. Example: if the
     * first seventeen lookups succeed and view_pager is absent, id still holds R.id.view_pager
     * when the break runs, and the message names that id.
     */
    @NonNull
    public static ScreenBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block always means a lookup failed, because success returns from inside it.
        missingId: {
            id = R.id.root_layout;
            ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.action_button;
            View actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.round_image;
            RoundImageView roundImage = ViewBindings.findChildViewById(rootView, id);
            if (roundImage == null) {
                break missingId;
            }
            id = R.id.gradient_title;
            GradientColorTextView gradientTitle = ViewBindings.findChildViewById(rootView, id);
            if (gradientTitle == null) {
                break missingId;
            }
            id = R.id.gradient_subtitle;
            View gradientSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (gradientSubtitle == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // The lookup is typed as EditText to match the field, so any EditText subclass under
            // input_field is accepted.
            id = R.id.input_field;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }
            id = R.id.shadow_panel;
            View shadowPanel = ViewBindings.findChildViewById(rootView, id);
            if (shadowPanel == null) {
                break missingId;
            }
            id = R.id.header_image;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }
            id = R.id.content_layout;
            View contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.frame_top;
            View frameTop = ViewBindings.findChildViewById(rootView, id);
            if (frameTop == null) {
                break missingId;
            }
            id = R.id.frame_bottom;
            TabLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
            if (frameBottom == null) {
                break missingId;
            }
            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.shadow_one;
            View shadowOne = ViewBindings.findChildViewById(rootView, id);
            if (shadowOne == null) {
                break missingId;
            }
            id = R.id.shadow_two;
            View shadowTwo = ViewBindings.findChildViewById(rootView, id);
            if (shadowTwo == null) {
                break missingId;
            }
            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.label_one;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }
            id = R.id.label_two;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }
            id = R.id.label_three;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }
            id = R.id.label_four;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }
            id = R.id.label_five;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }
            id = R.id.label_six;
            View labelSix = ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }
            id = R.id.label_seven;
            View labelSeven = ViewBindings.findChildViewById(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }
            id = R.id.title_bar;
            View titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }
            // Because the title bar is bound before use_button and count_text are checked, a title
            // bar with a missing child throws here even when later ids are missing too. That
            // message names the title bar's child.
            ContentBinding titleBar = ContentBinding.bind(titleBarView);
            id = R.id.use_button;
            View useButton = ViewBindings.findChildViewById(rootView, id);
            if (useButton == null) {
                break missingId;
            }
            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            // The cast requires a ConstraintLayout root. The argument order must match the
            // constructor exactly, because many neighbouring parameters share a type, such as
            // labelOne to labelFive.
            return new ScreenBinding((ConstraintLayout) rootView, rootLayout, appBarLayout, actionButton, roundImage, gradientTitle, gradientSubtitle, titleText, inputField, shadowPanel, headerImage, contentLayout, frameTop, frameBottom, iconImage, shadowOne, shadowTwo, dividerView, viewPager, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, titleBar, useButton, countText);
        }
        // Reached only after a break, with id naming the view that was not found.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

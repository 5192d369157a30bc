package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import cn.bririlia.animmaker.view.GradientColorTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lihang.ShadowLayout;

import org.raphets.roundimageview.RoundImageView;

// Fields shared by two layouts; those whose view types differ are held as Object.
public final class ScreenBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Object fields differ in type between the two constructors. Check with instanceof before
     * casting, because a cast that fits one layout throws ClassCastException on the other.
     */
    @NonNull
    public final Object appBarLayout;

    @NonNull
    public final Object actionButton;

    @NonNull
    public final RoundImageView roundImage;

    @NonNull
    public final GradientColorTextView gradientTitle;

    @NonNull
    public final Object gradientSubtitle;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Object inputField;

    @NonNull
    public final Object shadowPanel;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final Object contentLayout;

    @NonNull
    public final Object frameTop;

    @NonNull
    public final Object frameBottom;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final Object shadowOne;

    @NonNull
    public final Object shadowTwo;

    @NonNull
    public final View dividerView;

    @NonNull
    public final Object viewPager;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final Object labelFive;

    @NonNull
    public final Object labelSix;

    @NonNull
    public final Object labelSeven;

    /**
     * This constructor puts ShadowLayout, Button, EditText, FrameLayout, ConstraintLayout,
     * ContentBinding and TextView instances into the Object fields. leadingFrame is taken but not
     * stored.
     */
    public ScreenBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ShadowLayout appBarLayout,
            @NonNull Button actionButton,
            @NonNull RoundImageView roundImage,
            @NonNull GradientColorTextView gradientTitle,
            @NonNull GradientColorTextView gradientSubtitle,
            @NonNull TextView titleText,
            @NonNull FrameLayout leadingFrame,
            @NonNull EditText inputField,
            @NonNull ShadowLayout shadowPanel,
            @NonNull ImageView headerImage,
            @NonNull ConstraintLayout contentLayout,
            @NonNull FrameLayout frameTop,
            @NonNull FrameLayout frameBottom,
            @NonNull ImageView iconImage,
            @NonNull ShadowLayout shadowOne,
            @NonNull ShadowLayout shadowTwo,
            @NonNull View dividerView,
            @NonNull ContentBinding viewPager,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull TextView labelFive,
            @NonNull TextView labelSix,
            @NonNull TextView labelSeven) {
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
    }

    /**
     * Here the same Object fields get other types. contentLayout is a CoordinatorLayout,
     * frameBottom a TabLayout, viewPager a ViewPager2, actionButton, inputField, shadowTwo and
     * frameTop are ImageViews, and gradientSubtitle and labelFive to labelSeven are LinearLayouts.
     * bottomFrame is not stored.
     */
    public ScreenBinding(
            @NonNull CoordinatorLayout contentLayout,
            @NonNull AppBarLayout appBarLayout,
            @NonNull ImageView headerImage,
            @NonNull TextView titleText,
            @NonNull GradientColorTextView gradientTitle,
            @NonNull LinearLayout shadowPanel,
            @NonNull View dividerView,
            @NonNull ConstraintLayout rootLayout,
            @NonNull View shadowOne,
            @NonNull ImageView iconImage,
            @NonNull ImageView shadowTwo,
            @NonNull ImageView actionButton,
            @NonNull LinearLayout gradientSubtitle,
            @NonNull LinearLayout labelFive,
            @NonNull LinearLayout labelSix,
            @NonNull LinearLayout labelSeven,
            @NonNull ImageView frameTop,
            @NonNull TabLayout frameBottom,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull RoundImageView roundImage,
            @NonNull ImageView inputField,
            @NonNull FrameLayout bottomFrame,
            @NonNull ViewPager2 viewPager) {
        this.contentLayout = contentLayout;
        this.appBarLayout = appBarLayout;
        this.headerImage = headerImage;
        this.titleText = titleText;
        this.gradientTitle = gradientTitle;
        this.shadowPanel = shadowPanel;
        this.dividerView = dividerView;
        // rootLayout is the eighth argument in this constructor, not the first. The first argument
        // goes to contentLayout.
        this.rootLayout = rootLayout;
        this.shadowOne = shadowOne;
        this.iconImage = iconImage;
        this.shadowTwo = shadowTwo;
        this.actionButton = actionButton;
        this.gradientSubtitle = gradientSubtitle;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.frameTop = frameTop;
        this.frameBottom = frameBottom;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.roundImage = roundImage;
        this.inputField = inputField;
        this.viewPager = viewPager;
    }
}

package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerBinding {
    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Ten arguments, five kept. rootLayout, spareLayout, spareView, spareLinearLayout and
     * spareViewPager are dropped. Of the two ViewPager2 arguments only the first is stored, and
     * swapping them at the call site still compiles.
     */
    public PagerBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ImageView imageView,
            @NonNull ConstraintLayout spareLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull View spareView,
            @NonNull LinearLayout spareLinearLayout,
            @NonNull FrameLayout frameLayout,
            @NonNull ViewPager2 viewPager,
            @NonNull ViewPager2 spareViewPager) {
        this.titleText = titleText;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.frameLayout = frameLayout;
        this.viewPager = viewPager;
    }
}

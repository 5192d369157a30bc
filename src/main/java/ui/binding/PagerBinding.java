/*
 * Gathers a title, an image, a content layout, the frame under loading_layout and two ViewPager2
 * views. bind() looks each view up with findViewById and passes the results straight to the
 * constructor, which keeps six of them. Unlike the ViewBindings-based binders nearby, nothing here
 * is checked: a missing id leaves a null field despite the @NonNull marks, and the failure shows
 * up only when that field is used.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import cn.bririlia.animmaker.R;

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

    @NonNull
    public final ViewPager2 indicator;

    /**
     * Ten arguments, six kept. rootLayout, spareLayout, spareView and spareLinearLayout are
     * dropped. The second ViewPager2 is stored as indicator; swapping the two at the call site
     * still compiles.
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
        this.indicator = spareViewPager;
    }

    /** Binds dialog_share_brivovan: the card pager (view_pager) and the channel pages (indicator). */
    @NonNull
    public static PagerBinding bind(@NonNull View rootView) {
        // If the root is not a ConstraintLayout, this cast throws ClassCastException.
        ConstraintLayout root = (ConstraintLayout) rootView;
        // share_panel is looked up once and passed as both spareView and spareLinearLayout. The
        // constructor drops both, just as it drops the root passed a second time as spareLayout.
        LinearLayout panel = rootView.findViewById(R.id.share_panel);
        // The generic return type of findViewById is inferred from each parameter, so a view of
        // another class under one of these ids throws ClassCastException at this call.
        return new PagerBinding(root,
                rootView.findViewById(R.id.title_text),
                rootView.findViewById(R.id.imageView),
                root,
                rootView.findViewById(R.id.content_layout),
                panel,
                panel,
                rootView.findViewById(R.id.loading_layout),
                rootView.findViewById(R.id.view_pager),
                rootView.findViewById(R.id.indicator));
    }
}

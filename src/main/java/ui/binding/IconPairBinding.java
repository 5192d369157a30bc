/*
 * Keeps two ImageViews out of the thirteen views its constructor receives and drops the rest.
 */
package ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bririlia.animmaker.view.GradientColorTextView;

import org.raphets.roundimageview.RoundImageView;

public final class IconPairBinding {
    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public IconPairBinding(
            LinearLayout linearLayout,
            FrameLayout frameLayout,
            ImageView img1,
            RoundImageView avatar,
            GradientColorTextView tabFollow,
            GradientColorTextView tabFans,
            TextView name,
            FrameLayout frameLayout2,
            ImageView arrowIcon,
            RoundImageView avatar2,
            ImageView img2,
            ImageView toggleIcon,
            TextView hint) {
        // Four arguments are ImageViews, and only position picks them: firstIcon is the third
        // argument and secondIcon the eleventh. Swapping arrowIcon, img2 or toggleIcon still
        // compiles but binds the wrong icon.
        this.firstIcon = img1;
        this.secondIcon = img2;
    }
}

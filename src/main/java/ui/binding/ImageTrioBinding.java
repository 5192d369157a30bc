/*
 * Holds the left, centre and right images of a LinearLayout row and drops the root argument. The
 * three parameters share a type, so only the caller's argument order places them.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class ImageTrioBinding {
    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView centerImage;

    @NonNull
    public final ImageView rightImage;

    public ImageTrioBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ImageView leftImage,
            @NonNull ImageView centerImage,
            @NonNull ImageView rightImage) {
        this.leftImage = leftImage;
        this.centerImage = centerImage;
        this.rightImage = rightImage;
    }
}

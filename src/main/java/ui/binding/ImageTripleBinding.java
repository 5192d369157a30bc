/*
 * Has the same shape as ImageTrioBinding: the root is taken and dropped, and the three ImageView
 * arguments can be swapped at the call site without a compile error.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class ImageTripleBinding {
    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView centerImage;

    @NonNull
    public final ImageView rightImage;

    public ImageTripleBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ImageView leftImage,
            @NonNull ImageView centerImage,
            @NonNull ImageView rightImage) {
        this.leftImage = leftImage;
        this.centerImage = centerImage;
        this.rightImage = rightImage;
    }
}

/*
 * Keeps the views of the action sheet: the LinearLayout container as root, five text rows and the
 * first divider, all handed in by the caller.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Views of the action sheet ActionSheetDialog binds; rootView is the copy row (the fifth item). */
public final class ActionSheetBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * This is not the container: the constructor sets it from the fifth row, so it and fifthItem
     * refer to the same TextView.
     */
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView firstItem;

    @NonNull
    public final TextView secondItem;

    @NonNull
    public final TextView thirdItem;

    @NonNull
    public final TextView fourthItem;

    @NonNull
    public final TextView fifthItem;

    @NonNull
    public final View line1;

    public ActionSheetBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView firstItem,
            @NonNull TextView secondItem,
            @NonNull TextView thirdItem,
            @NonNull TextView fourthItem,
            @NonNull TextView fifthItem,
            @NonNull View line1,
            @NonNull View line2,
            @NonNull View line3,
            @NonNull View line4) {
        // The LinearLayout parameter named rootView goes to root, while the rootView field is set
        // from fifthItem on the next line.
        this.root = rootView;
        this.rootView = fifthItem;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.line1 = line1;
    }
}

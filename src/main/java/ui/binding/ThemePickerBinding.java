/*
 * Binds the views of the theme_picker layout into final fields. inflate builds the layout and
 * hands its root to bind. bind looks up the three row layouts and the three images by id and stops
 * at the first one it cannot find. An object is created only once all six child views are found,
 * so every field of a bound instance is non-null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

/** Views of theme_picker. */
public final class ThemePickerBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout layoutA;

    @NonNull
    public final LinearLayout layoutB;

    @NonNull
    public final LinearLayout layoutC;

    @NonNull
    public final ImageView themeImage0;

    @NonNull
    public final ImageView themeImage1;

    @NonNull
    public final ImageView themeImage2;

    public ThemePickerBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutA,
            @NonNull LinearLayout layoutB,
            @NonNull LinearLayout layoutC,
            @NonNull ImageView themeImage0,
            @NonNull ImageView themeImage1,
            @NonNull ImageView themeImage2) {
        this.root = rootView;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.layoutC = layoutC;
        this.themeImage0 = themeImage0;
        this.themeImage1 = themeImage1;
        this.themeImage2 = themeImage2;
    }

    @NonNull
    public static ThemePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching so that the returned view is its own root. With
        // attachment the call would return parent instead, and bind would search the wrong tree.
        // Attaching is then done by hand just below.
        View root = inflater.inflate(R.layout.theme_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThemePickerBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the first missing view
        // for the message below.
        int id;
        missingId: {
            id = R.id.layout_a;
            // findChildViewById searches the views below rootView, not rootView itself.
            LinearLayout layoutA = ViewBindings.findChildViewById(rootView, id);
            if (layoutA == null) {
                break missingId;
            }
            id = R.id.layout_b;
            LinearLayout layoutB = ViewBindings.findChildViewById(rootView, id);
            if (layoutB == null) {
                break missingId;
            }
            id = R.id.layout_c;
            LinearLayout layoutC = ViewBindings.findChildViewById(rootView, id);
            if (layoutC == null) {
                break missingId;
            }
            id = R.id.theme_image_0;
            ImageView themeImage0 = ViewBindings.findChildViewById(rootView, id);
            if (themeImage0 == null) {
                break missingId;
            }
            id = R.id.theme_image_1;
            ImageView themeImage1 = ViewBindings.findChildViewById(rootView, id);
            if (themeImage1 == null) {
                break missingId;
            }
            id = R.id.theme_image_2;
            ImageView themeImage2 = ViewBindings.findChildViewById(rootView, id);
            if (themeImage2 == null) {
                break missingId;
            }
            // The cast fails with ClassCastException if the bound root is not a LinearLayout.
            return new ThemePickerBinding((LinearLayout) rootView, layoutA, layoutB, layoutC, themeImage0, themeImage1, themeImage2);
        }
        // Reached only through a break; the message carries the full resource name of the first id
        // that was not found.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

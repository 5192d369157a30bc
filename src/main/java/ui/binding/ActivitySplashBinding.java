package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of the splash layout: its root is also the container that the agreement view covers. */
public final class ActivitySplashBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View container;

    public ActivitySplashBinding(@NonNull ConstraintLayout root, @NonNull View container) {
        this.root = root;
        this.container = container;
    }
}

package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.bririlia.animmaker.R;

/**
 * The interpolation options row of activity_edit (interpolationOptions), shown while frame
 * interpolation is switched on.
 */
public final class LayoutInterpolationOptionsBinding {
    @NonNull
    public final LinearLayout container;

    private LayoutInterpolationOptionsBinding(@NonNull LinearLayout container) {
        this.container = container;
    }

    @NonNull
    public static LayoutInterpolationOptionsBinding bind(@NonNull View parent) {
        return new LayoutInterpolationOptionsBinding(parent.findViewById(R.id.interpolationOptions));
    }
}

package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bririlia.animmaker.R;

/**
 * The editor toolbar row of activity_edit (editToolbar): the two menu icons and the label that
 * ToolbarController anchors its popups to.
 */
public final class LayoutEditToolbarBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView iconFirst;
    @NonNull
    public final ImageView iconSecond;
    @NonNull
    public final TextView labelText;

    private LayoutEditToolbarBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.iconFirst = root.findViewById(R.id.iconFirst);
        this.iconSecond = root.findViewById(R.id.iconSecond);
        this.labelText = root.findViewById(R.id.labelText);
    }

    @NonNull
    public static LayoutEditToolbarBinding bind(@NonNull View parent) {
        return new LayoutEditToolbarBinding(parent.findViewById(R.id.editToolbar));
    }
}

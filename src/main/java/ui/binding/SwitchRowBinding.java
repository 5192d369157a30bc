package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

public class SwitchRowBinding {
    public final Object title;
    public final Object root;
    public final Object subtitle;
    public final Object toggle;
    public final Object hint;

    /**
     * This overload takes title first, while the typed constructor below takes root first. Passing
     * root first to this overload compiles and swaps title and root.
     */
    public SwitchRowBinding(Object title,
                            Object root,
                            Object subtitle,
                            Object toggle,
                            Object hint) {
        this.title = title;
        this.root = root;
        this.subtitle = subtitle;
        this.toggle = toggle;
        this.hint = hint;
    }

    public SwitchRowBinding(LinearLayout linearLayout,
                            TextView tvTitle,
                            TextView tvSubtitle,
                            SwitchButton switchButton,
                            TextView tvHint) {
        this.root = linearLayout;
        title = tvTitle;
        subtitle = tvSubtitle;
        toggle = switchButton;
        hint = tvHint;
    }
}
